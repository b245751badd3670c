/*
 * Checks the lobby side of the plugin. It scripts players through Server.run and reads the printed
 * output, the plugin's profile and round maps, the database through Server.sql, and the files on
 * disk. Each test builds its own Server, mostly Server.arena(), and stop() ends it. profile() and
 * textures() read a player's PlayerProfil and the value of their first textures property.
 */
package de.pelvotra.privatebuildffa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pelvotra.privatebuildffa.main.Main;
import de.pelvotra.privatebuildffa.utils.PlayerMap;
import de.pelvotra.privatebuildffa.utils.PlayerProfil;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Lobby jobs: join, sidebar and action bar, the Browser NPC, quit, stop, and the lobby protection.
 * The arena of Server.arena(): lobby spawn 0 100 0, Browser 3 100 0.
 */
class LobbyTest {

	private Server server;

	@AfterEach
	void stop() {
		server.stop();
	}

	private static PlayerProfil profile(String name) {
		return Main.plugin.playerprofiles.get(Bukkit.getPlayer(name));
	}

	private static String textures(String name) {
		return ((CraftPlayer) Bukkit.getPlayer(name)).getProfile().getProperties().get("textures").iterator().next().getValue();
	}

	@Test
	void joinWithoutLobbySpawnTellsAdmins() throws Exception {
		server = new Server(true);
		String out = server.run("op Admin", "Admin join", "Gast join", "wait 1");
		assertTrue(out.contains("[Admin] §7[§aPrivateBuildFFA§7] §cDer Lobby-Spawn wurde noch nicht gesetzt!"));
		assertTrue(out.contains("[Admin] §7[§aPrivateBuildFFA§7] §cDer Browser wurde noch nicht gesetzt!"));
		assertFalse(out.contains("[Gast]"));
		// Without a lobby spawn, Gast stays at 0.5 100 0.5.
		assertTrue(server.run("Gast show").contains("position: 0.5, 100.0, 0.5"));
	}

	@Test
	void joinGivesLobbyAndBrowser() throws Exception {
		server = Server.arena();
		String show = server.run("Spieler join", "Spieler show");
		assertTrue(show.contains("position: 0.0, 100.0, 0.0"));
		assertTrue(show.contains("slot 4: REDSTONE_TORCH_ON:0 x1 \"§7× §a§lServercreater §7(Rechtsclick) §7×\""));
		// Sidebar values are split by colour codes, so Classic appears as the pieces Cla and ssic.
		assertTrue(show.contains("sidebar: §8» §6Cla§6ssic\nsidebar: §b\nsidebar: §7Ausgewähltes Kit\nsidebar: §8» §eCla§essic"));
		assertTrue(show.contains("sidebar: §8» §aErlaubt") && show.contains("sidebar: §8» §aAkt§2§aiviert"));
		// Before any wait there is no NPC spawn packet for the lone player.
		assertFalse(show.contains("NamedEntitySpawn"));
		assertEquals("Classic", Server.sql("SELECT KIT FROM privatebuildffa_players WHERE UUID = ?", Server.uuid("Spieler")));
		assertEquals("Servername", profile("Spieler").getServername());

		show = server.run("Gast join", "wait 1", "Spieler show");
		// Each viewer sees the Browser in their own skin: Spieler's NPC carries Spieler's
		// textures, and Gast's carries Gast's.
		assertTrue(show.contains("name=§c§lBrowser, textures=" + textures("Spieler") + "}"));
		// The Browser stands at 3 100 0, so the fixed-point coordinates are 3 * 32 = 96, 100 * 32
		// = 3200, and 0.
		assertTrue(show.matches("(?s).*PacketPlayOutNamedEntitySpawn: a=\\d+, b=[-0-9a-f]+, c=96, d=3200, e=0,.*"));
		// Equipment slot 0 is the hand, 1 the boots, 3 the chestplate and 4 the helmet.
		assertTrue(show.contains("b=0, c=1xgolden_sword@0") && show.contains("b=4, c=1xleather_helmet@0"));
		assertTrue(show.contains("b=3, c=1xchainmail_chestplate@0") && show.contains("b=1, c=1xleather_boots@0"));
		assertNotEquals(textures("Spieler"), textures("Gast"));
		assertTrue(server.run("Gast show").contains("name=§c§lBrowser, textures=" + textures("Gast") + "}"));
	}

	@Test
	void sidebarAndActionBarFollow() throws Exception {
		server = Server.arena();
		// With no round, the action bar shows the dash and a ? count.
		assertTrue(server.run("Spieler join", "wait 20", "Spieler show").contains("actionbar: §8× §7Beliebtester Server: §a─ §8» §7mit §a? §7Spielern §8×"));
		PlayerProfil profile = profile("Spieler");
		profile.setMap("Castle");
		profile.setKit("Bow");
		profile.setTeams(false);
		profile.setPublic(false);
		// After wait 10 the sidebar shows the changed profile, without any command being run.
		String show = server.run("wait 10", "Spieler show");
		assertTrue(show.contains("sidebar: §8» §6Cas§6tle") && show.contains("sidebar: §8» §eB§eow"));
		assertTrue(show.contains("sidebar: §8» §cVerboten") && show.contains("sidebar: §8» §cDeakt§2§civiert"));
	}

	/**
	 * Three public rounds of 1, 2 and 5 players: the action bar names the one with 5 (the old
	 * browser updater kept only the two smallest and named the round with 2).
	 */
	@Test
	void actionBarNamesTheFullestPublicRound() throws Exception {
		server = Server.arena();
		server.run("Eins join", "Zwei join", "Fuenf join", "P1 join", "P2 join", "P3 join", "P4 join", "P5 join");
		// A PlayerMap lists its leader, so each count is one more than the names added: Eins 1,
		// Zwei 1 + 1 = 2, Fuenf 1 + 4 = 5.
		PlayerMap eins = round("Eins", "§eEins");
		round("Zwei", "§eZwei", "P1");
		round("Fuenf", "§eFuenf", "P2", "P3", "P4", "P5");
		assertTrue(server.run("wait 40", "P1 show").contains("actionbar: §8× §7Beliebtester Server: §a§eFuenf §8» §7mit §a5 §7Spielern §8×"));
		for (String name : new String[] { "P1", "P2", "P3", "P4", "P5" }) {
			// Adding five players to Eins gives it 1 + 5 = 6, more than Fuenf.
			eins.getPlayers().add(Bukkit.getPlayer(name));
		}
		assertTrue(server.run("wait 40", "P1 show").contains("actionbar: §8× §7Beliebtester Server: §a§eEins §8» §7mit §a6 §7Spielern §8×"));
		// With no rounds left, the action bar falls back to the dash.
		Main.plugin.playermaps.clear();
		assertTrue(server.run("wait 40", "P1 show").contains("Server: §a─ §8» §7mit §a? §7Spielern"));
	}

	private static PlayerMap round(String leader, String servername, String... players) {
		Player p = Bukkit.getPlayer(leader);
		profile(leader).setServername(servername);
		PlayerMap map = new PlayerMap(p, true, true, "Castle", "Castle-" + leader, "Classic", "Eigenes Kit", null, null, null);
		for (String name : players) {
			map.getPlayers().add(Bukkit.getPlayer(name));
		}
		Main.plugin.playermaps.put(p, map);
		return map;
	}

	@Test
	void browserTurnsItsHeadWithinFiveBlocksInWorld() throws Exception {
		server = Server.arena();
		// At 20 100 0 the player is 17 blocks from the Browser, so no head turn is sent.
		assertFalse(server.run("Spieler join", "Spieler move 20 100 0", "wait 2", "Spieler show").contains("HeadRotation"));
		// From 6 100 0 the player is to the east, a yaw of -90, which toAngle sends as -64. From 0
		// 100 0 the player is to the west, yaw 90, sent as 64.
		assertTrue(server.run("Spieler move 6 100 0", "wait 1", "Spieler show").matches("(?s).*HeadRotation: a=\\d+, b=-64\n.*"));
		assertTrue(server.run("Spieler move 0 100 0", "wait 1", "Spieler show").matches("(?s).*HeadRotation: a=\\d+, b=64\n.*"));
		// At 3 100 9, 9 blocks off, b is still 64, not the 0 that facing the player would give.
		assertTrue(server.run("Spieler move 3 100 9", "wait 1", "Spieler show").matches("(?s).*HeadRotation: a=\\d+, b=64\n.*"));
		// In the Castle world, 2 blocks from the Browser's coordinates, the head stays at 64 and
		// no exception is printed.
		String out = server.run("op Spieler", "Spieler /setup tp Castle", "Spieler move 3 100 -2", "wait 1", "Spieler show");
		assertTrue(out.matches("(?s).*HeadRotation: a=\\d+, b=64\n.*") && !out.contains("Exception"));
	}

	@Test
	void quitWritesProfileAndSortings() throws Exception {
		server = Server.arena();
		server.run("Spieler join");
		PlayerProfil profile = profile("Spieler");
		profile.setKit("Rod");
		profile.setTeams(false);
		profile.setServername("§eMeinServer");
		profile.setClassicsort("classic-sortierung");
		profile.setCustominvsort("eigenes-inventar");
		server.run("Spieler quit");
		String uuid = Server.uuid("Spieler");
		assertEquals("Rod", Server.sql("SELECT KIT FROM privatebuildffa_players WHERE UUID = ?", uuid));
		// The classic sorting and the custom inventory sorting are stored in
		// privatebuildffa_sorting under the KIT values Classic and Custom_inv.
		assertEquals("classic-sortierung", Server.sql("SELECT SORTING FROM privatebuildffa_sorting WHERE UUID = ? AND KIT = 'Classic'", uuid));
		assertEquals("eigenes-inventar", Server.sql("SELECT SORTING FROM privatebuildffa_sorting WHERE UUID = ? AND KIT = 'Custom_inv'", uuid));

		// Rejoining reads everything back: the Rod kit shows both in the sidebar and in the
		// Browser's hand.
		String show = server.run("Spieler join", "wait 1", "Spieler show");
		profile = profile("Spieler");
		assertEquals("Rod", profile.getKit());
		assertFalse(profile.getTeams());
		assertEquals("§eMeinServer", profile.getServername());
		assertEquals("eigenes-inventar", profile.getCustominvsort());
		assertTrue(show.contains("sidebar: §8» §eR§eod") && show.contains("sidebar: §8» §cVerboten"));
		assertTrue(show.contains("b=0, c=1xfishing_rod@0"));
	}

	@Test
	void stopUploadsKicksAndDeletesRoundWorlds() throws Exception {
		server = Server.arena();
		// Leiter creates a round from the Castle template, which lands in the world Castle-1.
		server.run("Spieler join", "Leiter join", "Leiter hold 4", "Leiter rightclick", "Leiter click 5 right", "Leiter click 0",
				"Leiter click 27", "Leiter click 27", "Leiter click 32");
		assertTrue(server.run("Leiter show").contains("world: Castle-1"));
		assertTrue(Files.isDirectory(Paths.get("Castle-1")));
		profile("Spieler").setKit("Bow");
		// stop kicks every player, writes their profiles, unloads and deletes the round world, and
		// keeps the template.
		String out = server.run("stop");
		assertTrue(out.contains("[Spieler] kicked: §aServer neustart!") && out.contains("[Leiter] kicked: §aServer neustart!"));
		assertEquals("Bow", Server.sql("SELECT KIT FROM privatebuildffa_players WHERE UUID = ?", Server.uuid("Spieler")));
		assertEquals("Castle", Server.sql("SELECT MAP FROM privatebuildffa_players WHERE UUID = ?", Server.uuid("Leiter")));
		assertNull(Bukkit.getWorld("Castle-1"));
		assertFalse(Files.exists(Paths.get("Castle-1")));
		assertNotNull(Bukkit.getWorld("Castle"));
		assertTrue(Files.isDirectory(Paths.get("Castle")));
	}

	@Test
	void lobbyRefusesOutsideBuildMode() throws Exception {
		server = Server.arena();
		// Admin enters build mode and places one of two stones, leaving one in slot 0.
		server.run("op Admin", "Admin join", "Admin /build", "Admin give 0 STONE 2", "Admin hold 0", "Admin place 2 100 2");
		// Every lobby action by Spieler and Gast is refused: the drop, the place, breaking Admin's
		// stone, Gast's hit and the fall damage.
		server.run("Spieler join", "Gast join", "Spieler give 0 STONE 5", "Spieler hold 0", "Spieler drop", "Spieler place 1 100 1",
				"Spieler break 2 100 2", "Gast attack Spieler 5", "Spieler damage FALL 3");
		String show = server.run("Spieler show");
		assertTrue(show.contains("slot 0: STONE:0 x5") && show.contains("health: 20.0"));
		assertTrue(server.run("Spieler see 1 100 1").contains("AIR"));
		assertTrue(server.run("Spieler see 2 100 2").contains("STONE"));
		// In build mode the same events pass.
		server.run("Admin drop", "Admin damage FALL 3", "Gast attack Admin 5");
		show = server.run("Admin show");
		// In build mode damage passes, 20 - 3 fall - 5 hit = 12, and the drop empties slot 0.
		assertTrue(show.contains("health: 12.0") && !show.contains("slot 0: STONE"));
	}
}

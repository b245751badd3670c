/*
 * Drives the server creator menu with Server.run scripts of player actions and checks the text
 * that run returns, addressing menu slots by their inventory index. Each test starts its own
 * Server, mostly from Server.arena(), where the Castle arena exists, and stop() ends it
 * afterwards. open() joins a player and opens the menu, and later run calls act on that same open
 * window.
 */
package de.pelvotra.privatebuildffa;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pelvotra.privatebuildffa.main.Main;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The server creator: the lobby menu "Erstelle deinen Server", its tabs, the custom kit, the
 * premium features and Erstellen.
 */
class CreatorTest {

	private Server server;

	@AfterEach
	void stop() {
		server.stop();
	}

	private static void has(String out, String... parts) {
		for (String part : parts) {
			assertTrue(out.contains(part), () -> "missing " + part + " in\n" + out);
		}
	}

	/** The player joins, waits for the Browser NPC and right-clicks the torch. */
	private String open(String player) {
		// Slot 4 is where a join puts the Servercreater torch.
		return server.run(player + " join", "wait 2", player + " hold 4", player + " rightclick", player + " show");
	}

	@Test
	void noPlayableArena() throws Exception {
		server = new Server(true);
		String out = open("Nina");
		has(out, "[Nina] " + Main.PREFIX + "§cEs muss eine Map erstellt worden sein.");
		// Without a map no window opens, so no open: line may appear.
		assertFalse(out.contains("open:"));
	}

	@Test
	void tabsSwitchWithTheSelector() throws Exception {
		server = Server.arena();
		has(open("Tim"), "open: §8Erstelle deinen Server (CHEST, 36 slots)", "open 1: STAINED_GLASS_PANE:5 x1 \"§bAusgewählt\"",
				"open 5: GRASS:0 x1", "open 10: STAINED_GLASS_PANE:0 x1 \"§8*\"");
		// Per tab: its button, its indicator, the indicator of the tab before, and its content.
		String[][] tabs = { { "9", "10", "1", "open 12: GOLD_SWORD:0" }, { "18", "19", "10", "open 21: INK_SACK:10" },
				{ "27", "28", "19", "open 32: INK_SACK:10 x1 \"§a§lErstellen\"" }, { "0", "1", "28", "open 5: GRASS:0" } };
		for (String[] tab : tabs) {
			has(server.run("Tim click " + tab[0], "Tim show"), "open " + tab[1] + ": STAINED_GLASS_PANE:5 x1 \"§bAusgewählt\"",
					"open " + tab[2] + ": STAINED_GLASS_PANE:0 x1 \"§8*\"", tab[3]);
		}
	}

	/**
	 * With a second arena of another item chosen as template, the Map tab shows that arena's item
	 * (it used to show the first arena's).
	 */
	@Test
	void mapTab() throws Exception {
		server = Server.arena();
		// Admin builds a second arena, Wald, whose item is LOG:2, and then leaves. The map chooser
		// shows it as LOG:0, while the main menu uses LOG:2.
		server.run("op Admin", "Admin join", "Admin /setup import Wald", "Admin /setup create Wald Baumeister", "Admin /setup tp Wald",
				"Admin move 0 100 0", "Admin /setup set Wald Spawn", "Admin move 0 50 0", "Admin /setup set Wald Death",
				"Admin give 0 LOG:2", "Admin hold 0", "Admin /setup set Wald Item", "Admin quit");
		server.stop();
		// The restarted server still has Wald, so both arenas appear in the map chooser.
		server = new Server(false);
		open("Mia");
		has(server.run("Mia click 5 right", "Mia show"), "open: §8Wähle eine Map", "open 0: GRASS:0 x1 \"§aCastle\"",
				"open 1: LOG:0 x1 \"§aWald\"", "open 27: SKULL_ITEM:3 x1 \"§cZurück\"");
		has(server.run("Mia click 1", "Mia show"), "open 1: LOG:0 x1 \"§bWald\" [§8» §7Ausgewählt]", "open 0: GRASS:0 x1 \"§aCastle\"");
		has(server.run("Mia click 27", "Mia show"), "open: §8Erstelle deinen Server",
				"open 5: LOG:2 x1 \"§bWald\" [§7Rechtsklick zum Welt ändern., §8» §bAusgewählt]");
		// The profile's map set apart from the template: a left click takes the template again.
		Main.plugin.playerprofiles.get(Bukkit.getPlayer("Mia")).setMap("Eigene Map");
		// The expected text ends right after the name, so the map entry now has no lore and no
		// longer counts as selected.
		has(server.run("Mia click 0", "Mia show"), "open 5: LOG:2 x1 \"§aWald\"\n");
		has(server.run("Mia click 5 left", "Mia show"), "open 5: LOG:2 x1 \"§bWald\" [");
		has(server.run("Mia click 27", "Mia show"), "§8× §bMap§8: §7Wald");
	}

	@Test
	void kitTabAndNpcEquipment() throws Exception {
		server = Server.arena();
		open("Kai");
		// Choosing Bow changes the Browser's held item at once, in equipment slot 0.
		has(server.run("Kai click 9", "Kai click 13", "Kai show"), "open 13: BOW:0 x1 \"§bBow\" [§8» §7Ausgewählt]",
				"open 12: GOLD_SWORD:0 x1 \"§aClassic\"", "PacketPlayOutEntityEquipment[0]: a=", "c=1xbow@0");
		has(server.run("Kai click 14", "Kai show"), "open 14: FISHING_ROD:0 x1 \"§bRod\"", "c=1xfishing_rod@0");
		has(server.run("Kai click 12", "Kai show"), "open 12: GOLD_SWORD:0 x1 \"§bClassic\"", "c=1xgolden_sword@0");
		String out = server.run("Kai click 15 left", "Kai show");
		has(out, "open 15: ANVIL:0 x1 \"§bEigenes Kit\"", "open 12: GOLD_SWORD:0 x1 \"§aClassic\"");
		// After the custom kit is chosen, no equipment packet with the golden sword appears.
		assertFalse(out.contains("c=1xgolden_sword@0"));
	}

	/** The Kitbereich is at 30 100 30: 36 100 36 is within 9 blocks, 37 100 37 is not. */
	@Test
	void customKitEditing() throws Exception {
		server = Server.arena();
		open("Eva");
		has(server.run("Eva click 9", "Eva click 15 right", "Eva show"), "[Eva] " + Main.PREFIX + "§7Willkommen im §3§lKitbereich§7,",
				"position: 25.0, 100.0, 25.0", "gamemode: CREATIVE");
		// 37 100 37 lies outside the area. Leaving saves the kit, sets survival, gives back the
		// lobby torch and takes the diamond sword out of the inventory.
		String out = server.run("Eva give 0 DIAMOND_SWORD", "Eva move 37 100 37", "Eva move 37 100 37", "Eva show");
		has(out, "[Eva] " + Main.PREFIX + "§7Dein Kit wurde §aerfolgreich §7gespeichert.", "gamemode: SURVIVAL", "slot 4: REDSTONE_TORCH_ON:0");
		assertFalse(out.contains("DIAMOND_SWORD"));
		has(server.run("Eva move 36 100 36", "Eva move 36 100 36", "Eva show"), "Willkommen im", "gamemode: CREATIVE",
				"slot 0: DIAMOND_SWORD:0");
		// /spawn also ends the editing and saves, so the stick added just before it is kept for
		// the next visit.
		has(server.run("Eva give 1 STICK", "Eva /spawn", "Eva show"), "gespeichert.", "position: 0.0, 100.0, 0.0", "gamemode: SURVIVAL");
		has(server.run("Eva move 36 100 36", "Eva move 36 100 36", "Eva show"), "slot 0: DIAMOND_SWORD:0", "slot 1: STICK:0");
	}

	@Test
	void settingsToggle() throws Exception {
		server = Server.arena();
		open("Leo");
		// One click on each toggle turns teams and public off, so both start out on.
		has(server.run("Leo click 18", "Leo click 21", "Leo click 24", "Leo show"), "open 21: INK_SACK:1 x1 \"§7Teams§8: §cVerboten\"",
				"open 24: REDSTONE_TORCH_ON:0 x1 \"§7Public§8: §cDeaktiviert\"");
		has(server.run("Leo click 21", "Leo click 24", "Leo show"), "open 21: INK_SACK:10 x1 \"§7Teams§8: §aErlaubt\"",
				"open 24: TORCH:0 x1 \"§7Public§8: §aAktiviert\"");
	}

	@Test
	void serverNameThroughTheAnvil() throws Exception {
		server = Server.arena();
		server.run("op Ida");
		open("Ida");
		has(server.run("Ida click 27", "Ida click 30", "Ida show"), "open: Repairing (ANVIL", "open 0: PAPER:0 x1 \"Servername\"");
		// 21 characters exceed the limit of 20, so the name is refused and the anvil stays open.
		has(server.run("Ida rename 123456789012345678901", "Ida click 2", "Ida show"), "[Ida] " + Main.PREFIX + "§cDu darfst nur maximal 20 Zeichen nutzen!",
				"open: Repairing (ANVIL");
		// &cMein &lServer12345 is exactly 20 characters with its & codes counted, so it passes,
		// and the message shows it with § codes in place of &.
		has(server.run("Ida rename &cMein &lServer12345", "Ida click 2"),
				"[Ida] " + Main.PREFIX + "§7Dein §bServer §7heißt nun §cMein §lServer12345§7.");
		assertFalse(server.run("Ida show").contains("PAPER"));
		has(server.run("Ida rightclick", "Ida click 27", "Ida show"), "open 30: NAME_TAG:0 x1 \"§bServername\" [§8» §7§cMein §lServer12345]");
		has(server.run("Ida click 30", "Ida show"), "open 0: PAPER:0 x1 \"&cMein &lServer12345\"");
		open("Gast");
		// Gast isn't op, so the premium check refuses and keeps the creator window open.
		has(server.run("Gast click 27", "Gast click 30", "Gast show"), "[Gast] " + Main.PREFIX + "§7Dieses §eFeature §7ist nur für §6Premiums§7!",
				"open: §8Erstelle deinen Server");
	}

	@Test
	void serverItemAndFinish() throws Exception {
		server = Server.arena();
		server.run("op Ben");
		open("Ben");
		has(server.run("Ben /finish"), "[Ben] " + Main.PREFIX + "§cDu musst im Serveritem Änderungsmodus sein.");
		has(server.run("Ben click 27", "Ben click 34", "Ben show"), "[Ben] " + Main.PREFIX + "§7Um das §bServeritem §7zu setzen mache",
				"gamemode: CREATIVE", "slot 4: STAINED_CLAY:5 x1 \"§aAktuelles Item\"");
		// The item held at /finish, a diamond from slot 3, becomes the server item, and the lobby
		// torch returns to slot 4.
		has(server.run("Ben give 3 DIAMOND", "Ben hold 3", "Ben /finish", "Ben show"),
				"[Ben] " + Main.PREFIX + "§7Du hast §aerfolgreich §7das Serveritem neu gesetzt.", "gamemode: SURVIVAL",
				"open 34: DIAMOND:0 x1 \"§bItem des Servers\"", "slot 4: REDSTONE_TORCH_ON:0");
		// Holding the empty slot 5 at /finish cancels the change, and the diamond stays.
		String out = server.run("Ben click 34", "Ben hold 5", "Ben /finish", "Ben show");
		has(out, "[Ben] " + Main.PREFIX + "§cDer Vorgang wurde abgebrochen,", "open 34: DIAMOND:0 x1 \"§bItem des Servers\"");
		assertFalse(out.contains("erfolgreich"));
		open("Gast");
		// Without op, Gast gets both the premium refusal and the permission refusal of /finish.
		has(server.run("Gast click 27", "Gast click 34", "Gast /finish"), "[Gast] " + Main.PREFIX + "§7Dieses §eFeature §7ist nur für §6Premiums§7!",
				"[Gast] " + Main.PREFIX + "§cDazu hast du keine Rechte!");
	}

	@Test
	void erstellenCopiesTheTemplate() throws Exception {
		server = Server.arena();
		// Sets up a template world on disk: region data plus uid.dat and session.lock, which the
		// copy has to leave out.
		Files.createDirectories(Paths.get("Castle/region"));
		for (String f : new String[] { "Castle/uid.dat", "Castle/session.lock", "Castle/region/r.0.0.mca" }) {
			Files.write(Paths.get(f), f.getBytes());
		}
		open("Ole");
		// Right-clicks the map item, picks Castle, goes back, opens the Erstellen tab and presses
		// the Erstellen button.
		String out = server.run("Ole click 5 right", "Ole click 0", "Ole click 27", "Ole click 27", "Ole click 32", "Ole show");
		has(out, "[Ole] " + Main.PREFIX + "§7Die §bWelt §7wird erstellt...", "world: Castle-1", "position: 0.0, 100.0, 0.0",
				"slot 4: HOPPER:0 x1 \"§aInventarsortierung\"");
		assertTrue(Main.plugin.playermaps.get(Bukkit.getPlayer("Ole")).getLeader());
		// level.dat exists in the copy, although the test never wrote one.
		assertTrue(Files.exists(Paths.get("Castle-1/region/r.0.0.mca")) && Files.exists(Paths.get("Castle-1/level.dat")));
		assertFalse(Files.exists(Paths.get("Castle-1/uid.dat")) || Files.exists(Paths.get("Castle-1/session.lock")));
		// A second Erstellen from the lobby is refused with a wait message, and Ole stays in
		// world.
		out = server.run("Ole /spawn", "Ole hold 4", "Ole rightclick", "Ole click 27", "Ole click 32", "Ole show");
		has(out, "[Ole] " + Main.PREFIX + "§cBitte warte einen kurzen Moment.", "world: world");
		assertFalse(out.contains("wird erstellt"));
	}
}

/*
 * Drives rounds on Castle, where every height is read against spawn 100 and death height 50. Each
 * test gets an arena server; round makes the leader create a round, and joinRound adds a second
 * player through the browser. Moving between heights switches state, as the assertions show: at 98
 * the round items (hopper, editor torch) are held, the kit arrives at 96 and is kept at 97, damage
 * counts at 95, and a player dies below 50. Block placing, jump pads, sortings kept in the
 * privatebuildffa_sorting table and kill messages are checked on top of that.
 */
package de.pelvotra.privatebuildffa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pelvotra.privatebuildffa.main.Main;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * In a round on Castle (spawn 0 100 0, death height 50): jump pad, kit, sorting, blocks, damage and
 * death.
 */
class RoundTest {

	private Server server;

	@BeforeEach
	void start() throws Exception {
		server = Server.arena();
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	/**
	 * The leader (an op) creates a round on Castle with Erstellen; kitClicks are clicks in the Kit tab.
	 */
	private String round(String leader, String... kitClicks) {
		// op comes first so the leader is already an op on joining. When the leader is already
		// online, as in the custom-kit test, an empty line replaces join so that no second join is
		// sent.
		server.run("op " + leader, Bukkit.getPlayer(leader) == null ? leader + " join" : "", "wait 1", leader + " hold 4", leader + " rightclick", leader + " click 5 right",
				leader + " click 0", leader + " click 27");
		// The kit clicks run between the two clicks on 27; with none given, 27 is simply clicked
		// twice in a row.
		server.run(kitClicks);
		// Only the output of these last two clicks is returned, which is where the world-creation
		// message appears.
		return server.run(leader + " click 27", leader + " click 32");
	}

	/**
	 * A player joins the only public round through the Browser NPC's "Public Matches" menu.
	 */
	private void joinRound(String name) {
		// Uses the player's own NPC with interact and takes slot 0, the first listed round, so
		// this joins the intended round only while a single public round exists.
		String npc = Server.npc(server.run(name + " join", "wait 1", name + " show"));
		server.run(name + " interact " + npc, "wait 1", name + " click 0");
	}

	@Test
	void jumpPadLaunches() {
		round("Springer");
		// /build toggles build mode, which placing needs here; the second /build turns it off
		// before the pads are tried.
		server.run("Springer /build", "Springer give 0 STONE_PLATE 2", "Springer hold 0", "Springer place 7 100 7", "Springer place 5 100 5",
				"Springer give 0 SLIME_BLOCK", "Springer place 5 99 5", "Springer /build");
		// A plate with no slime block under it gives no launch.
		assertTrue(server.run("Springer move 7 100 7", "Springer move 7 100 7", "Springer show").contains("velocity: 0.0, 0.0, 0.0"));
		// The plate at 5 100 5 sits on the slime block at 5 99 5 and sets the velocity to 2 up and
		// 2 along z.
		assertTrue(server.run("Springer move 5 100 5", "Springer move 5 100 5", "Springer show").contains("velocity: -0.0, 2.0, 2.0"));
	}

	@Test
	void kitByRankAndHopperBack() {
		assertTrue(round("Bogen", "Bogen click 9", "Bogen click 13").contains(Main.PREFIX + "§7Die §bWelt §7wird erstellt..."));
		joinRound("Mitspieler");
		// The leader passes 96 before 97, so the kit is handed out at 96 and still held at 97.
		String lead = server.run("Bogen move 0 96 0", "Bogen move 0 97 0", "Bogen show");
		assertTrue(lead.contains("world: Castle-1") && lead.contains("slot 1: BOW:0 x1 \"§aBow\" {ARROW_INFINITE:1} unbreakable"));
		assertTrue(lead.contains("slot 9: ARROW:0 x1 \"§aPfeil\"") && lead.contains("helmet: LEATHER_HELMET:0 x1 \"§aHelm\" unbreakable color #DE0D0D"));
		// Mitspieler goes straight to 97 without passing 96, so it has no kit yet.
		assertFalse(server.run("Mitspieler move 0 97 0", "Mitspieler show").contains("BOW:"));
		String gast = server.run("Mitspieler move 0 96 0", "Mitspieler show");
		assertTrue(gast.contains("slot 1: BOW") && gast.contains("boots: LEATHER_BOOTS:0 x1 \"§aSchuhe\" unbreakable color #42F569"));
		// At 98 the kit and armour are taken away and the round items return.
		lead = server.run("Bogen move 0 98 0", "Bogen show");
		assertTrue(lead.contains("slot 2: HOPPER:0 x1 \"§aInventarsortierung\"") && lead.contains("slot 6: REDSTONE_TORCH_ON:0 x1 \"§7× §a§lServerEditor §7×\""));
		assertFalse(lead.contains("BOW:") || lead.contains("helmet: "));
		gast = server.run("Mitspieler move 0 98 0", "Mitspieler show");
		// The joined player gets the hopper back but, unlike the leader, not the editor torch.
		assertTrue(gast.contains("slot 2: HOPPER") && !gast.contains("ServerEditor"));
	}

	@Test
	void fallingBelowDeathHeightKills() {
		round("Faller");
		// 50 equals the death height and is survived; 49 is the first whole block below it.
		assertFalse(server.run("Faller move 0 50 0").contains("gestorben"));
		assertTrue(server.run("Faller move 0 49 0").contains("[Faller] " + Main.PREFIX + "§7Du bist §agestorben!"));
		String shown = server.run("wait 1", "Faller show");
		// A tick later the player respawns at the map spawn in the same round world, with the
		// hopper in slot 4.
		assertTrue(shown.contains("world: Castle-1") && shown.contains("position: 0.0, 100.0, 0.0") && shown.contains("slot 4: HOPPER"));
	}

	@Test
	void sortingKeptInProfileAndDatabase() throws Exception {
		round("Sortierer");
		// The hopper in slot 4 opens a 27-slot sorting chest.
		assertTrue(server.run("Sortierer hold 4", "Sortierer rightclick", "Sortierer show").contains("open: §8Sortiere dein Inventar (CHEST, 27 slots)"));
		// A click on slot 0 must leave nothing on the cursor.
		assertFalse(server.run("Sortierer click 0", "Sortierer show").contains("cursor:"));
		// The sword goes from 9 to 14 in the second row. The kit later shows it in hotbar slot 5
		// (14 − 9), with slot 0 left empty, and closing the chest saves the layout.
		assertTrue(server.run("Sortierer click 9", "Sortierer click 14", "Sortierer close").contains(Main.PREFIX + "§aDeine Sortierung wurde erfolgreich geändert!"));
		String kit = server.run("Sortierer move 0 95 0", "Sortierer show");
		assertTrue(kit.contains("slot 5: GOLD_SWORD:0 x1 \"§aGoldschwert\"") && kit.contains("slot 1: STICK") && !kit.contains("slot 0:"));
		// Back at 100 the hopper sits in slot 2, and this time only a single click on 11 is made.
		server.run("Sortierer move 0 100 0", "Sortierer hold 2", "Sortierer rightclick", "Sortierer click 11");
		// That incomplete layout is refused on close, and the saved one is kept.
		assertTrue(server.run("Sortierer close").contains(Main.PREFIX + "§cDeine Sortierung wurde nicht geändert, weil nicht alle Items vorhanden waren!"));
		server.run("Sortierer quit");
		// The saved row is looked up by the offline-mode UUID that Server.uuid derives from
		// "OfflinePlayer:" plus the name.
		assertNotNull(Server.sql("SELECT SORTING FROM privatebuildffa_sorting WHERE UUID = ? AND KIT = 'Classic'", Server.uuid("Sortierer")));
		round("Sortierer");
		// A new round after rejoining loads the stored sorting, so the sword is again in slot 5.
		assertTrue(server.run("Sortierer move 0 95 0", "Sortierer show").contains("slot 5: GOLD_SWORD"));
	}

	@Test
	void customKitSortingMode() {
		// The player visits the Kitbereich at 30 100 30 and gets a diamond sword in inventory slot
		// 0 and a gold helmet at index 39, the helmet slot of a Bukkit player inventory. Then it
		// goes back to the lobby spawn.
		server.run("Bastler join", "Bastler move 30 100 30", "Bastler move 30 100 30", "Bastler give 0 DIAMOND_SWORD", "Bastler give 39 GOLD_HELMET",
				"Bastler move 0 100 0", "Bastler move 0 100 0");
		round("Bastler", "Bastler click 9", "Bastler click 15");
		// /save is refused while the player is not in sorting mode.
		assertTrue(server.run("Bastler /save").contains(Main.PREFIX + "§cDu musst im Inventarsortierungs Modus sein."));
		// With this kit the hopper switches to a sorting mode in the own inventory instead of
		// opening a chest.
		assertTrue(server.run("Bastler hold 4", "Bastler rightclick").contains(Main.PREFIX + "§7Um die Sortierung zu speichern mache §e/save§7."));
		assertTrue(server.run("wait 1", "Bastler show").contains("slot 0: DIAMOND_SWORD"));
		// In the player's own inventory view the hotbar has raw slots 36 to 44, so moving from 36
		// to 44 takes the sword from hotbar slot 0 to slot 8.
		assertTrue(server.run("Bastler click 36", "Bastler click 44", "Bastler /save").contains(Main.PREFIX + "§7Deine Sortierung wurde §aerfolgreich §7gespeichert."));
		String kit = server.run("Bastler move 0 95 0", "Bastler show");
		// The kit at 95 keeps the new layout and the helmet from the Kitbereich.
		assertTrue(kit.contains("slot 8: DIAMOND_SWORD:0 x1") && kit.contains("helmet: GOLD_HELMET:0 x1") && !kit.contains("slot 0:"));
		// The second sorting, from the hopper in slot 2, moves the sword from 44 to 40, which is
		// hotbar slot 4, without /save.
		server.run("Bastler move 0 100 0", "Bastler hold 2", "Bastler rightclick", "wait 1", "Bastler click 44", "Bastler click 40");
		// Going down to 95 stores the layout, with the same success message as /save.
		assertTrue(server.run("Bastler move 0 95 0").contains("§aerfolgreich §7gespeichert."));
		server.run("Bastler move 0 100 0");
		// After going up and down again, the kit shows the sword in hotbar slot 4.
		assertTrue(server.run("Bastler move 0 95 0", "Bastler show").contains("slot 4: DIAMOND_SWORD"));
	}

	@Test
	void placedBlocksTurnAndVanish() {
		round("Bauer");
		// At 99, next to the spawn, a placed block is removed at once.
		assertTrue(server.run("Bauer give 0 SANDSTONE", "Bauer hold 0", "Bauer place 1 99 1", "Bauer see 1 99 1").contains("AIR"));
		server.run("Bauer move 0 86 0", "Bauer hold 2");
		String refused = server.run("Bauer move 0 85 0", "Bauer place 1 84 1", "Bauer see 1 84 1");
		// A block at 84 is refused with the limit message, while one at 83 is kept below.
		assertTrue(refused.contains(Main.PREFIX + "§cMaximale Baugrenze überschritten") && refused.contains("AIR"));
		server.run("Bauer move 0 84 0", "Bauer place 1 83 1", "Bauer hold 3", "Bauer place 2 83 2");
		// Sandstone placed at 83 lasts 79 ticks, and the ladder stays as well.
		assertTrue(server.run("wait 79", "Bauer see 1 83 1").contains("SANDSTONE") && server.run("Bauer see 2 83 2").contains("LADDER"));
		// At tick 80 the sandstone turns into an emerald block and the ladder disappears.
		assertTrue(server.run("wait 1", "Bauer see 1 83 1").contains("EMERALD_BLOCK") && server.run("Bauer see 2 83 2").contains("AIR"));
		assertTrue(server.run("wait 59", "Bauer see 1 83 1").contains("EMERALD_BLOCK"));
		// The emerald block goes at tick 140, 60 ticks after it appeared.
		assertTrue(server.run("wait 1", "Bauer see 1 83 1").contains("AIR"));
		// Placing does not use up the held stack: slot 2 still holds one sandstone.
		assertTrue(server.run("Bauer give 2 SANDSTONE 1", "Bauer hold 2", "Bauer place 3 83 3", "Bauer show").contains("slot 2: SANDSTONE:0 x1"));
	}

	@Test
	void damageOnlyBelowSpawn() {
		round("Kaempfer");
		joinRound("Opfer");
		// Hits at spawn height and at 96 do no damage.
		assertTrue(server.run("Kaempfer attack Opfer 5", "Opfer move 0 96 0", "Kaempfer attack Opfer 5", "Opfer show").contains("health: 20.0"));
		// At 95, fall and fire damage are still ignored.
		server.run("Opfer move 0 95 0", "Opfer damage FALL 5", "Opfer damage FIRE 5", "Opfer damage FIRE_TICK 5");
		assertTrue(server.run("Opfer show").contains("health: 20.0"));
		// At 95, attack and void damage do count: 20 − 3 − 2 = 15.
		assertTrue(server.run("Kaempfer attack Opfer 3", "Opfer damage VOID 2", "Opfer show").contains("health: 15.0"));
	}

	@Test
	void deathMessagesAndKillstreaks() {
		round("Killer");
		joinRound("Beute");
		String out = "";
		for (int i = 1; i <= 5; i++) {
			// Each pass moves Beute into the fighting area at 90 and kills it with 20 damage; the
			// wait lets it respawn before the next pass.
			out = server.run("Beute move 0 90 0", "Killer attack Beute 20", "wait 1");
			assertTrue(out.contains("[Killer] " + Main.PREFIX + "§7Du hast §aBeute §7mit §c❤10 §7getötet"));
			assertTrue(out.contains("[Beute] " + Main.PREFIX + "§7Du wurdest von §aKiller §7mit §c❤10 §7getötet"));
			// Only streaks of 3 and 5 are announced, and this is checked in the victim's output.
			assertEquals(i == 3 || i == 5, out.contains("[Beute] " + Main.PREFIX + "§7Der Spieler §aKiller §7hat eine Killstreak von §a" + i + " §7Kills!"));
			if (i == 3) {
				// The third kill gives one ender pearl in slot 0; the fifth kill adds a second
				// one.
				assertTrue(server.run("Killer show").contains("slot 0: ENDER_PEARL:0 x1 \"§aEnderPearl\""));
			}
		}
		assertTrue(out.contains("[Killer] " + Main.PREFIX + "§7Der Spieler §aKiller §7hat eine Killstreak von §a5 §7Kills!"));
		String beute = server.run("Beute show");
		assertTrue(beute.contains("world: Castle-1") && beute.contains("position: 0.0, 100.0, 0.0") && beute.contains("slot 4: HOPPER"));
		assertTrue(server.run("Killer show").contains("slot 0: ENDER_PEARL:0 x2"));
		// Falling to 40, below death height 50, kills the killer and ends its streak of 5.
		assertTrue(server.run("Killer move 0 40 0").contains("[Killer] " + Main.PREFIX + "§7Du hast deine §a5er §7Killstreak §cverloren§7!"));
	}
}

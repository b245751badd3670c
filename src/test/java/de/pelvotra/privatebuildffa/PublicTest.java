/*
 * Exercises public matches end to end. Each test gets its own server from Server.arena, so Castle
 * is the only playable map and both tables start empty, and the server is stopped afterwards.
 * Players act through console lines, and every check searches the text that run returns for what
 * those lines printed: menu slots, hotbar slots, world, position and chat. join must come before
 * create, because create drives the hotbar item of a player who is already online, and joining a
 * round needs a browser opened from the NPC id that join returns.
 */
package de.pelvotra.privatebuildffa;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pelvotra.privatebuildffa.main.Main;

import java.io.File;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Public matches through the Browser NPC, joining a round, and leaving with /spawn or quit.
 */
class PublicTest {

	/**
	 * Replaced for every test by start and stopped in stop, so world folders, files and tables
	 * never carry over from one test to the next.
	 */
	private Server server;

	@BeforeEach
	void start() throws Exception {
		server = Server.arena();
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	/** Joins the player and returns the id of the own Browser NPC, spawned one tick later. */
	private String join(String name) {
		// Server.npc keeps the last spawn-packet id in the show text, so the newest NPC wins; it
		// gives null when no spawn packet was printed.
		return Server.npc(server.run(name + " join", "wait 1", name + " show"));
	}

	/** The player creates a round on Castle with the creator's Erstellen. */
	private void create(String leader) {
		// The slot numbers are fixed positions in the creator menu, which is opened twice from
		// hotbar slot 4; if the layout moves, every test that calls this fails at its later
		// assertions rather than here.
		server.run(leader + " hold 4", leader + " rightclick", leader + " click 5 right", leader + " click 0", leader + " close",
				leader + " rightclick", leader + " click 27", leader + " click 32");
	}

	@Test
	void browserOpensPublicMatches() {
		String npc = join("Sucher");
		// Attacking the own NPC opens the browser; the second opening below uses interact, so both
		// kinds of click are covered.
		String show = server.run("Sucher attack " + npc, "wait 1", "Sucher show");
		assertTrue(show.contains("open: §8Public Matches (CHEST, 36 slots)"));
		// With no rounds the chest shows a barrier notice in slot 13, the middle of the second row
		// (9 + 4) of the four 9-slot rows.
		assertTrue(show.contains("open 13: BARRIER:0 x1 \"§cEs gibt momentan keine Public Matches.\""));
		// Slot 35 is the last of the 36 slots (0 to 35).
		assertTrue(show.contains("open 35: STAINED_GLASS_PANE:5 x1 \"§7*\""));
		join("Gastgeber");
		create("Gastgeber");
		// Closing first makes the show list a menu that was opened after the round exists.
		show = server.run("Sucher close", "Sucher interact " + npc, "wait 1", "Sucher show");
		// The single round fills slot 0, and Spieler is 1 because only the leader is in it.
		assertTrue(show.contains("open 0: STAINED_CLAY:5 x1 \"§aServername\" [§8× §eErsteller§8: §7Gastgeber, §8× §bSpieler§8: §71, "
				+ "§8× §bMap§8: §7Castle, §8× §bKit§8: §7Classic, §8× §bTeams§8: §7Erlaubt]"));
		// Once any round is listed, the empty notice is gone.
		assertFalse(show.contains("open 13:"));
	}

	@Test
	void onlyOwnNpcAndPublicLeadersCount() {
		String npc = join("Fremder");
		String other = join("Nachbar");
		// Attacking another player's NPC, or interacting with the id one above the own NPC's, must
		// open no menu for Fremder.
		assertFalse(server.run("Fremder attack " + other, "Fremder interact " + (Integer.parseInt(npc) + 1), "wait 1", "Fremder show").contains("open:"));
		String early = server.run("Eilig join", "Eilig attack " + npc, "wait 1", "Eilig show");
		// Eilig attacks in the same tick it joins. The output must begin with its show header, so
		// join and attack printed nothing, and no menu opened.
		assertTrue(early.startsWith("--- Eilig ---") && !early.contains("open:"), early);
		join("Geheim");
		// The clicks before create set up the rounds: with 24 Geheim's round must stay off the
		// list, and with 21 Offen's round is listed with teams forbidden, as the assertions below
		// require.
		server.run("Geheim hold 4", "Geheim rightclick", "Geheim click 18", "Geheim click 24", "Geheim close");
		create("Geheim");
		join("Offen");
		server.run("Offen hold 4", "Offen rightclick", "Offen click 18", "Offen click 21", "Offen close");
		create("Offen");
		// Slot 0 is the only listed round, Offen's, so Nachbar joining it raises that round's
		// count to 2, and Nachbar must not appear as a creator.
		server.run("Nachbar attack " + other, "wait 1", "Nachbar click 0");
		String show = server.run("Fremder attack " + npc, "wait 1", "Fremder show");
		assertTrue(show.contains("§8× §eErsteller§8: §7Offen, §8× §bSpieler§8: §72, §8× §bMap§8: §7Castle, §8× §bKit§8: §7Classic, §8× §bTeams§8: §7Verboten]"), show);
		// No second entry may exist, since Geheim's round is hidden and Nachbar leads none.
		assertFalse(show.contains("open 1:") || show.contains("Geheim") || show.contains("Ersteller§8: §7Nachbar"));
	}

	@Test
	void clickJoinsRound() {
		String npc = join("Mitspieler");
		join("Leiter");
		create("Leiter");
		// Slot 27 holds no round, so clicking it must leave the player in world with the menu
		// still open and no listener exception, which Bukkit logs as "Could not pass event".
		String show = server.run("Mitspieler attack " + npc, "wait 1", "Mitspieler click 27", "Mitspieler show");
		assertTrue(show.contains("world: world") && show.contains("open: §8Public Matches") && !show.contains("Could not pass event"));
		show = server.run("Mitspieler click 0", "Mitspieler show");
		// Joining moves the player into the round's own world Castle-1, at the map spawn 0 100 0
		// set in Server.arena.
		assertTrue(show.contains("world: Castle-1"));
		assertTrue(show.contains("position: 0.0, 100.0, 0.0"));
		assertTrue(show.contains("slot 2: HOPPER:0 x1 \"§aInventarsortierung\""));
		assertTrue(show.contains("slot 6: REDSTONE_TORCH_ON:0 x1 \"§7× §a§lServerEditor §7×\""));
		// The lobby creator item in slot 4 is replaced, and the browser is closed.
		assertFalse(show.contains("slot 4:") || show.contains("open:"));
	}

	@Test
	void spawnOutsideRound() {
		join("Wanderer");
		// Moving to 20 100 20 first makes the teleport back to the lobby spawn 0 100 0 visible in
		// the position line.
		String out = server.run("Wanderer move 20 100 20", "Wanderer /spawn", "Wanderer show");
		assertTrue(out.contains("[Wanderer] " + Main.PREFIX + "§7Du wurdest zum §bSpawn §7teleportiert!"));
		assertTrue(out.contains("position: 0.0, 100.0, 0.0"));
	}

	@Test
	void playerLeavesRoundAlone() {
		String npc = join("Ausreisser");
		join("Bleiber");
		create("Bleiber");
		server.run("Ausreisser attack " + npc, "wait 1", "Ausreisser click 0");
		String show = server.run("Ausreisser /spawn", "Ausreisser show");
		assertTrue(show.contains("[Ausreisser] " + Main.PREFIX + "§7Du wurdest zum §bSpawn §7teleportiert!"));
		// Leaving restores the lobby hotbar: the creator torch is back in slot 4 and the round
		// items in slots 2 and 6 are gone.
		assertTrue(show.contains("world: world") && show.contains("slot 4: REDSTONE_TORCH_ON:0 x1 \"§7× §a§lServercreater"));
		assertFalse(show.contains("slot 2:") || show.contains("slot 6:"));
		// Back in the lobby, a new Browser NPC spawns a tick later with an id different from the
		// first.
		String again = Server.npc(server.run("wait 1", "Ausreisser show"));
		assertNotEquals(npc, again);
		// The leader stays, so the round goes on and its count drops back to 1.
		assertTrue(server.run("Bleiber show").contains("world: Castle-1"));
		assertTrue(server.run("Ausreisser attack " + again, "wait 1", "Ausreisser show").contains("§8× §bSpieler§8: §71"));
	}

	@Test
	void leaderSpawnEndsRound() {
		String npc = join("Begleiter");
		join("Anfuehrer");
		create("Anfuehrer");
		server.run("Begleiter attack " + npc, "wait 1", "Begleiter click 0");
		// The round world's folder exists in the working directory while the round runs.
		assertTrue(new File("Castle-1").exists());
		String out = server.run("Anfuehrer /spawn", "Begleiter show", "Anfuehrer show");
		assertTrue(out.contains("[Begleiter] " + Main.PREFIX + "§cDer Ersteller hat die Runde verlassen!"));
		assertTrue(out.contains("[Begleiter] " + Main.PREFIX + "§7Du wurdest deshalb zum §bSpawn §7teleportiert!"));
		assertTrue(out.contains("[Anfuehrer] " + Main.PREFIX + "§7Du wurdest zum §bSpawn §7teleportiert!"));
		// When the leader leaves, every member is sent back too, Castle-1 is unloaded and its
		// folder is deleted.
		assertFalse(out.contains("world: Castle-1"));
		assertNull(Bukkit.getWorld("Castle-1"));
		assertFalse(new File("Castle-1").exists());
		String again = Server.npc(server.run("wait 1", "Begleiter show"));
		// The ended round is no longer listed, so the browser shows the empty notice again.
		assertTrue(server.run("Begleiter attack " + again, "wait 1", "Begleiter show").contains("open 13: BARRIER"));
	}

	@Test
	void leaderQuitEndsRound() {
		String npc = join("Zurueck");
		join("Abgaenger");
		create("Abgaenger");
		server.run("Zurueck attack " + npc, "wait 1", "Zurueck click 0");
		assertTrue(new File("Castle-1").exists());
		// Two ticks after the quit, the member must already be back in the lobby and the round
		// world must be removed.
		String out = server.run("Abgaenger quit", "wait 2", "Zurueck show");
		assertFalse(out.contains("exception"), out);
		assertTrue(out.contains("[Zurueck] " + Main.PREFIX + "§cDer Ersteller hat die Runde verlassen!"));
		assertTrue(out.contains("world: world") && out.contains("slot 4: REDSTONE_TORCH_ON"));
		assertNull(Bukkit.getWorld("Castle-1"));
		assertFalse(new File("Castle-1").exists());
	}
}

/*
 * Covers admin commands on a fresh server with no map. Each test ops and joins Admin, then runs
 * /setup subcommands and /build and checks the printed replies. Some tests stop the server and
 * start it again without the fresh wipe, so the files under plugins/PrivateBuildFFA stay and the
 * new start must load what was set.
 */
package de.pelvotra.privatebuildffa;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Admin jobs: /setup and /build, and what a restart loads again.
 */
class SetupTest {

	/**
	 * Not final, because restarting tests replace it; stop then ends the newest server.
	 */
	private Server server;

	@BeforeEach
	void start() throws Exception {
		server = new Server(true);
		server.run("op Admin", "Admin join");
	}

	@AfterEach
	void stop() {
		server.stop();
	}

	@Test
	void helpAndWorlds() {
		assertTrue(server.run("Admin /setup help").contains("§6Setup Befehle:"));
		assertTrue(server.run("Admin /setup worlds").contains("[Admin] §7- §aworld"));
		// An unknown subcommand gets the usage hint.
		assertTrue(server.run("Admin /setup foo").contains("Bitte benutze"));
	}

	@Test
	void importAndTeleport() throws Exception {
		assertTrue(server.run("Admin /setup import Castle").contains("Die Welt §aCastle §7wurde importiert."));
		// A second import of the same world is refused.
		assertTrue(server.run("Admin /setup import Castle").contains("§cDie Welt Castle wurde bereits importiert."));
		// The import is written to worlds.yml, which the restart below reads back.
		assertTrue(new String(Files.readAllBytes(Paths.get("plugins/PrivateBuildFFA/worlds.yml"))).contains("Castle"));
		assertTrue(server.run("Admin /setup tp Castle").contains("Du wurdest zur Welt §aCastle §7teleportiert."));
		assertTrue(server.run("Admin show").contains("Castle"));
		// Teleporting to a world that does not exist is refused.
		assertTrue(server.run("Admin /setup tp Nirgendwo").contains("§cDie Welt Nirgendwo existiert nicht!"));
		server.stop();
		server = new Server(false);
		// After the restart Castle is listed again without a new import.
		assertTrue(server.run("op Admin", "Admin join", "Admin /setup worlds").contains("§7- §aCastle"));
	}

	@Test
	void arenaSetupAndList() throws Exception {
		assertTrue(server.run("Admin /setup list").contains("Es wurde noch §ckeine §7Map erstellt."));
		assertTrue(server.run("Admin /setup set Castle Spawn").contains("§cDiese Map existiert noch nicht."));
		assertTrue(server.run("Admin /setup create Castle Baumeister").contains("Die Map §aCastle §7wurde erstellt!"));
		assertTrue(server.run("Admin /setup create Castle Baumeister").contains("§cDiese Map existiert bereits."));
		String list = server.run("Admin /setup list");
		// A map that still lacks settings is listed in red.
		assertTrue(list.contains("§7× §cCastle") && list.contains("Es gibt §e1 §7Map."));
		server.run("Admin move 5 100 5", "Admin /setup set Castle Spawn", "Admin move 5 60 5", "Admin /setup set Castle Death",
				"Admin give 0 GRASS", "Admin hold 0");
		assertTrue(server.run("Admin /setup set Castle Item").contains("Du hast das §bItem §7für die Map §aCastle§7 gesetzt."));
		server.run("Admin /setup create Wald Baumeister");
		list = server.run("Admin /setup list");
		// Once spawn, death height and item are set, Castle turns green; Wald stays red, and the
		// count uses the plural.
		assertTrue(list.contains("§7× §aCastle") && list.contains("§7× §cWald") && list.contains("Es gibt §e2 §7Maps."));
		server.stop();
		server = new Server(false);
		// On start, an unfinished map is reported; Castle, being complete, is not.
		assertTrue(server.output().contains("§cDie Map §4Wald§c ist noch nicht fertig eingerichtet."));
		assertFalse(server.output().contains("§4Castle"));
	}

	@Test
	void lobbyLocations() throws Exception {
		server.run("Admin move 10 101 -3");
		// All four lobby points are set at the same position, 10 101 -3.
		assertTrue(server.run("Admin /setup set Lobby").contains("Du hast den §bLobby Spawn §7gesetzt"));
		assertTrue(server.run("Admin /setup set Kitbereich").contains("§3Kitbereich"));
		assertTrue(server.run("Admin /setup set Kiteingang").contains("§3Kiteingang"));
		assertTrue(server.run("Admin /setup set Browser").contains("§cBrowser"));
		String config = new String(Files.readAllBytes(Paths.get("plugins/PrivateBuildFFA/config.yml")));
		// The lobby points are stored in config.yml.
		assertTrue(config.contains("Lobby-Spawn") && config.contains("Kitbereich") && config.contains("Kiteingang") && config.contains("Browser"));
		server.stop();
		server = new Server(false);
		// A new player joining after the restart is placed at the lobby spawn read back from that
		// file.
		assertTrue(server.run("Gast join", "Gast show").contains("10.0, 101.0, -3.0"));
	}

	@Test
	void buildMode() {
		server.run("Admin give 0 STONE", "Admin hold 0");
		// Without build mode, a placed block is removed.
		assertTrue(server.run("Admin place 1 100 1", "Admin see 1 100 1").contains("AIR"));
		assertTrue(server.run("Admin /build").contains("§7Du bist nun im §eBaumodus§7."));
		assertTrue(server.run("Admin place 1 100 1", "Admin see 1 100 1").contains("STONE"));
		assertTrue(server.run("Admin /build").contains("nicht mehr"));
		// After leaving build mode, a break is undone as well.
		assertTrue(server.run("Admin break 1 100 1", "Admin see 1 100 1").contains("STONE"));
		assertTrue(server.run("Admin /build", "Admin break 1 100 1", "Admin see 1 100 1").contains("AIR"));
	}

	@Test
	void refusals() {
		server.run("Gast join");
		assertTrue(server.run("Gast /build").contains("[Gast] §7[§aPrivateBuildFFA§7] §cDazu hast du keine Rechte!"));
		assertTrue(server.run("Gast /setup help").contains("[Gast] §7[§aPrivateBuildFFA§7] §cDazu hast du keine Rechte!"));
		// From the console, /build answers without the plug-in prefix and /setup with it, as
		// asserted.
		assertTrue(server.run("/build").contains("[console] §cDu musst ein Spieler sein!"));
		assertTrue(server.run("/setup help").contains("[console] §7[§aPrivateBuildFFA§7] §cDu musst ein Spieler sein!"));
	}
}

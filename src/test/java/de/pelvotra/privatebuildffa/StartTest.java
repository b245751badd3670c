package de.pelvotra.privatebuildffa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pelvotra.privatebuildffa.main.Main;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

/**
 * Enable and disable of the plug-in on the stand-in server.
 */
class StartTest {

	@Test
	void enableCreatesFilesAndTables() throws Exception {
		Server server = new Server(true);
		try {
			assertTrue(server.output().contains("§aPrivateBuildFFA §e1.0"));
			assertNotNull(Server.sql("SHOW TABLES LIKE 'privatebuildffa_players'"));
			assertNotNull(Server.sql("SHOW TABLES LIKE 'privatebuildffa_sorting'"));
			assertTrue(new String(Files.readAllBytes(Paths.get("plugins/PrivateBuildFFA/mysql.yml"))).contains("privatebuildffa"));
			assertTrue(new String(Files.readAllBytes(Paths.get("plugins/PrivateBuildFFA/config.yml"))).contains("Scoreboard-Title"));
			assertTrue(Files.exists(Paths.get("plugins/PrivateBuildFFA/worlds.yml")));
		} finally {
			server.stop();
		}
	}

	@Test
	void withoutDatabaseNothingMore() throws Exception {
		new Server(true).stop();
		Files.write(Paths.get("plugins/PrivateBuildFFA/mysql.yml"), "MySQL:\n  Host: localhost\n  Port: '1'\n".getBytes());
		Server server = new Server(false);
		try {
			assertFalse(server.output().contains("§aPrivateBuildFFA §e1.0"));
			assertFalse(server.run("op Admin", "Admin join", "Admin show").contains("Servercreater"));
		} finally {
			server.stop();
		}
	}

	@Test
	void stopUploadsProfilesAndKicks() throws Exception {
		Server server = new Server(true);
		server.run("Spieler1 join");
		Main.plugin.playerprofiles.get(Bukkit.getPlayer("Spieler1")).setKit("Bow");
		server.run("stop");
		assertTrue(server.output().contains("[Spieler1] kicked: §aServer neustart!"));
		assertTrue(server.output().contains("[console] §7[§aPrivateBuildFFA§7] §cDas Plugin wurde beendet."));
		assertEquals("Bow", Server.sql("SELECT KIT FROM privatebuildffa_players WHERE UUID = ?", Server.uuid("Spieler1")));
	}
}

package de.pelvotra.privatebuildffa;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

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
		// The first start writes the default files; only then can mysql.yml be overwritten before
		// the second start, which is not fresh and so keeps the file.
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
}

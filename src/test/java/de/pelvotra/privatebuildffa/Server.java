package de.pelvotra.privatebuildffa;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Test helper: the stand-in server in-process, in the working directory target/server, with the
 * plug-in built from target/classes into plugins/, driven by console lines.
 */
class Server {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final org.bukkit.craftbukkit.Main server;

	/**
	 * A fresh start deletes the plug-in's files, the worlds and both tables first.
	 */
	Server(boolean fresh) throws Exception {
		File dir = new File(".").getCanonicalFile();
		if (fresh) {
			try (Stream<Path> files = Files.walk(dir.toPath())) {
				files.sorted((a, b) -> b.compareTo(a)).filter(f -> !f.equals(dir.toPath())).forEach(f -> f.toFile().delete());
			}
			try (Connection c = connect()) {
				c.createStatement().executeUpdate("DROP TABLE IF EXISTS privatebuildffa_players, privatebuildffa_sorting");
			}
		}
		new File("plugins").mkdirs();
		Path classes = Paths.get("../classes");
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream("plugins/PrivateBuildFFA.jar")); Stream<Path> files = Files.walk(classes)) {
			for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				jar.putNextEntry(new JarEntry(classes.relativize(f).toString().replace('\\', '/')));
				jar.write(Files.readAllBytes(f));
			}
		}
		server = new org.bukkit.craftbukkit.Main(new PrintStream(out, true, "UTF-8"));
		server.start();
	}

	/**
	 * A fresh server with the arena Castle (world Castle, spawn 0 100 0, death height 50, item
	 * GRASS), the lobby spawn at 0 100 0, the Browser at 3 100 0, the Kitbereich at 30 100 30 and the
	 * Kiteingang at 25 100 25, started again so that the arena is playable.
	 */
	static Server arena() throws Exception {
		Server server = new Server(true);
		server.run("op Admin", "Admin join", "Admin /setup import Castle", "Admin /setup create Castle Baumeister", "Admin /setup tp Castle",
				"Admin move 0 100 0", "Admin /setup set Castle Spawn", "Admin move 0 50 0", "Admin /setup set Castle Death", "Admin give 0 GRASS",
				"Admin hold 0", "Admin /setup set Castle Item", "Admin /setup tp world", "Admin move 0 100 0", "Admin /setup set Lobby",
				"Admin move 3 100 0", "Admin /setup set Browser", "Admin move 30 100 30", "Admin /setup set Kitbereich", "Admin move 25 100 25",
				"Admin /setup set Kiteingang", "Admin quit");
		server.stop();
		return new Server(false);
	}

	/**
	 * Runs the lines and returns what they printed.
	 */
	String run(String... lines) {
		int from = out.size();
		for (String line : lines) {
			server.line(line);
		}
		byte[] all = out.toByteArray();
		return new String(all, from, all.length - from, StandardCharsets.UTF_8);
	}

	/**
	 * The id of the Browser NPC spawned last in a show output.
	 */
	static String npc(String show) {
		Matcher m = Pattern.compile("entity (\\d+) PacketPlayOutNamedEntitySpawn").matcher(show);
		String id = null;
		while (m.find()) {
			id = m.group(1);
		}
		return id;
	}

	String output() {
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	void stop() {
		server.stop();
	}

	static Connection connect() throws Exception {
		return DriverManager.getConnection("jdbc:mysql://localhost:3306/privatebuildffa", "root", "123+");
	}

	/**
	 * The first column of the first row of the query, or null without a row.
	 */
	static String sql(String query, String... params) throws Exception {
		try (Connection c = connect(); PreparedStatement s = c.prepareStatement(query)) {
			for (int i = 0; i < params.length; i++) {
				s.setString(i + 1, params[i]);
			}
			ResultSet rs = s.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		}
	}

	static String uuid(String name) {
		return java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
	}
}

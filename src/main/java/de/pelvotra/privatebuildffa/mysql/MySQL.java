/*
 * Opens one MySQL connection in the constructor and runs SQL strings over it. update and query
 * both return at once when that connection failed, and query then gives null. Errors after
 * connecting are only printed as stack traces, so a caller learns of a failed update only from the
 * log and of a failed query from a null result.
 */
package de.pelvotra.privatebuildffa.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.Bukkit;

/**
 * One JDBC connection to jdbc:mysql://host:port/database. Connected tells whether it was made. SQL
 * errors are printed, not thrown.
 */
public class MySQL {

	private Connection connection;
	public boolean Connected;

	public MySQL(String host, String port, String database, String user, String password) {
		try {
			connection = DriverManager.getConnection("jdbc:mysql://" + host + ":" + port + "/" + database + "?autoReconnect=true", user, password);
			Connected = true;
			Bukkit.getConsoleSender().sendMessage("§7[§aPrivateBuildFFA§7] §7Die Verbindung zur §bMySQL §7wurde §ahergestellt§7.");
		} catch (SQLException e) {
			Connected = false;
			Bukkit.getConsoleSender().sendMessage("§7[§aPrivateBuildFFA§7] §cDie Verbindung zur MySQL ist fehlgeschlagen: " + e.getMessage());
		}
	}

	public void update(String sql) {
		if (!Connected)
			return;
		try (Statement statement = connection.createStatement()) {
			statement.executeUpdate(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public ResultSet query(String sql) {
		if (!Connected)
			return null;
		try {
			// The statement isn't closed here, because closing it would also close the ResultSet
			// the caller still reads.
			return connection.createStatement().executeQuery(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
}

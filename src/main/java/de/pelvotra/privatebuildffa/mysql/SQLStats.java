/*
 * Reads and writes per-player settings in privatebuildffa_players and per-kit inventory sortings
 * in privatebuildffa_sorting, using the MySQL handle captured at construction. createPlayer and
 * createSorting insert a row only when inList or inSort finds none. Each getter runs its own
 * SELECT by UUID and reads one column from the first row. Setters issue an UPDATE that affects no
 * rows if the row is missing, so the create methods must run first. Strings are embedded inside
 * quoted SQL literals after escape.
 */
package de.pelvotra.privatebuildffa.mysql;

import de.pelvotra.privatebuildffa.main.Main;

import java.sql.ResultSet;
import java.sql.SQLException;

public class SQLStats {
	
	/**
	 * Captured once, so Main.plugin.mysql must already be set when SQLStats is constructed;
	 * Main.init does this after register.
	 */
	private MySQL mysql;
	
	public SQLStats() {
		this.mysql = Main.plugin.mysql;
	}
	
	// Escapes backslashes and single quotes so values stay inside their SQL string literal
	private String escape(String value) {
		if(value == null)
			return null;
		// Backslashes are doubled first, then quotes. For example, O'Neil becomes O''Neil and a\b
		// becomes a\\b.
		return value.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * True only if a first row exists and its UUID column is non-null; an SQLException is printed
	 * and treated as "not present".
	 */
	private boolean inList(String uuid) {
		try {
			ResultSet rs = mysql.query("SELECT * FROM privatebuildffa_players WHERE UUID= '"+escape(uuid)+"'");
			if(rs.next()) {
				if(rs.getString("UUID") != null)
					return true;
				else
					return false;
			} else {
				return false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Default row: map, kit and template set to "Classic", TEAMS and PUBLIC set to 0, and item
	 * columns stored as "MATERIAL;number" strings. Calling it twice for the same UUID still
	 * inserts only once.
	 */
	public void createPlayer(String uuid) {
		if(!this.inList(uuid)) {
			this.mysql.update("INSERT INTO privatebuildffa_players"
					+ "(UUID, MAP, KIT, TEAMS, PUBLIC, SERVER_NAME, SERVER_ITEM, KIT_NAME, KIT_ITEM, MAP_NAME, MAP_ITEM, MAP_TEMPLATE) "
					+ "VALUES ('"+escape(uuid)+"', 'Classic', 'Classic', '0', '0', 'Servername', 'STAINED_CLAY;5', 'Eigenes Kit', 'ANVIL;0', 'Eigene Map', 'GOLD_PICKAXE;0', 'Classic');");
		}
	}
	
	/**
	 * Matches on the (uuid, kit) pair, so one player can hold a separate sorting for each kit.
	 */
	public boolean inSort(String uuid, String kit) {
		try {
			ResultSet rs = mysql.query("SELECT * FROM privatebuildffa_sorting WHERE UUID= '"+escape(uuid)+"' AND KIT= '"+escape(kit)+"'");
			if(rs.next()) {
				if(rs.getString("UUID") != null)
					return true;
				else
					return false;
			} else {
				return false;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public void createSorting(String uuid, String kit, String sorting) {
		// An existing sorting for the pair is left as is; use setSort to change it.
		if(!this.inSort(uuid, kit)) {
			this.mysql.update("INSERT INTO privatebuildffa_sorting"
					+ "(UUID, KIT, SORTING) "
					+ "VALUES ('"+escape(uuid)+"', '"+escape(kit)+"', '"+escape(sorting)+"');");
		}
	}
	
	/**
	 * Reads SORTING from the first matching row. If no row matches, reading the column with the
	 * cursor off any row throws SQLException under JDBC, which is printed, and null is returned.
	 */
	public String getSort(String uuid, String kit) {
		String result = null;
		try {
			ResultSet rs = this.mysql.query("SELECT * FROM privatebuildffa_sorting WHERE UUID= '"+escape(uuid)+"' AND KIT= '"+escape(kit)+"'");
			rs.next();
			result = rs.getString("SORTING");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public String getMap(String uuid) {
		String result = null;
		try {
			ResultSet rs = this.mysql.query("SELECT * FROM privatebuildffa_players WHERE UUID= '"+escape(uuid)+"'");
			rs.next();
			result = rs.getString("MAP");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public String getKit(String uuid) {
		String result = null;
		try {
			ResultSet rs = this.mysql.query("SELECT * FROM privatebuildffa_players WHERE UUID= '"+escape(uuid)+"'");
			rs.next();
			result = rs.getString("KIT");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns 0 both when the query fails and when the column is SQL NULL, because getInt maps
	 * NULL to 0.
	 */
	public Integer getTeams(String uuid) {
		int result = 0;
		try {
			ResultSet rs = this.mysql.query("SELECT * FROM privatebuildffa_players WHERE UUID= '"+escape(uuid)+"'");
			rs.next();
			result = rs.getInt("TEAMS");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Same pattern as getTeams: 0 is returned on failure or when the column is NULL.
	 */
	public Integer getPublic(String uuid) {
		int result = 0;
		try {
			ResultSet rs = this.mysql.query("SELECT * FROM privatebuildffa_players WHERE UUID= '"+escape(uuid)+"'");
			rs.next();
			result = rs.getInt("PUBLIC");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public String getServername(String uuid) {
		String result = null;
		try {
			ResultSet rs = this.mysql.query("SELECT * FROM privatebuildffa_players WHERE UUID= '"+escape(uuid)+"'");
			rs.next();
			result = rs.getString("SERVER_NAME");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public String getServeritem(String uuid) {
		String result = null;
		try {
			ResultSet rs = this.mysql.query("SELECT * FROM privatebuildffa_players WHERE UUID= '"+escape(uuid)+"'");
			rs.next();
			result = rs.getString("SERVER_ITEM");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public String getKitname(String uuid) {
		String result = null;
		try {
			ResultSet rs = this.mysql.query("SELECT * FROM privatebuildffa_players WHERE UUID= '"+escape(uuid)+"'");
			rs.next();
			result = rs.getString("KIT_NAME");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public String getKititem(String uuid) {
		String result = null;
		try {
			ResultSet rs = this.mysql.query("SELECT * FROM privatebuildffa_players WHERE UUID= '"+escape(uuid)+"'");
			rs.next();
			result = rs.getString("KIT_ITEM");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public String getMapname(String uuid) {
		String result = null;
		try {
			ResultSet rs = this.mysql.query("SELECT * FROM privatebuildffa_players WHERE UUID= '"+escape(uuid)+"'");
			rs.next();
			result = rs.getString("MAP_NAME");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public String getMapitem(String uuid) {
		String result = null;
		try {
			ResultSet rs = this.mysql.query("SELECT * FROM privatebuildffa_players WHERE UUID= '"+escape(uuid)+"'");
			rs.next();
			result = rs.getString("MAP_ITEM");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Reads the MAP_TEMPLATE column; createPlayer sets it to "Classic".
	 */
	public String getMapvorlage(String uuid) {
		String result = null;
		try {
			ResultSet rs = this.mysql.query("SELECT * FROM privatebuildffa_players WHERE UUID= '"+escape(uuid)+"'");
			rs.next();
			result = rs.getString("MAP_TEMPLATE");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Changes only an existing row that matches both uuid and kit.
	 */
	public void setSort(String uuid, String kit, String sorting) {
		this.mysql.update("UPDATE privatebuildffa_sorting SET SORTING= '"+escape(sorting)+"' WHERE UUID= '"+escape(uuid)+"' AND KIT= '"+escape(kit)+"';");
	}
	
	public void setMap(String uuid, String map) {
		this.mysql.update("UPDATE privatebuildffa_players SET MAP= '"+escape(map)+"' WHERE UUID= '"+escape(uuid)+"';");
	}
	
	public void setKit(String uuid, String kit) {
		this.mysql.update("UPDATE privatebuildffa_players SET KIT= '"+escape(kit)+"' WHERE UUID= '"+escape(uuid)+"';");
	}
	
	public void setTeams(String uuid, Integer teams) {
		// The Integer is written inside quotes without escaping; for teams = 2 the statement
		// contains TEAMS= '2', which MySQL converts to the int column.
		this.mysql.update("UPDATE privatebuildffa_players SET TEAMS= '"+teams+"' WHERE UUID= '"+escape(uuid)+"';");
	}
	
	public void setPublic(String uuid, Integer pub) {
		// Same quoting as setTeams; for pub = 1 the statement contains PUBLIC= '1'.
		this.mysql.update("UPDATE privatebuildffa_players SET PUBLIC= '"+pub+"' WHERE UUID= '"+escape(uuid)+"';");
	}
	
	public void setServername(String uuid, String name) {
		this.mysql.update("UPDATE privatebuildffa_players SET SERVER_NAME= '"+escape(name)+"' WHERE UUID= '"+escape(uuid)+"';");
	}
	
	public void setServeritem(String uuid, String item) {
		this.mysql.update("UPDATE privatebuildffa_players SET SERVER_ITEM= '"+escape(item)+"' WHERE UUID= '"+escape(uuid)+"';");
	}
	
	public void setKitname(String uuid, String name) {
		this.mysql.update("UPDATE privatebuildffa_players SET KIT_NAME= '"+escape(name)+"' WHERE UUID= '"+escape(uuid)+"';");
	}
	
	public void setKititem(String uuid, String item) {
		this.mysql.update("UPDATE privatebuildffa_players SET KIT_ITEM= '"+escape(item)+"' WHERE UUID= '"+escape(uuid)+"';");
	}
	
	public void setMapname(String uuid, String name) {
		this.mysql.update("UPDATE privatebuildffa_players SET MAP_NAME= '"+escape(name)+"' WHERE UUID= '"+escape(uuid)+"';");
	}
	
	public void setMapitem(String uuid, String item) {
		this.mysql.update("UPDATE privatebuildffa_players SET MAP_ITEM= '"+escape(item)+"' WHERE UUID= '"+escape(uuid)+"';");
	}

	public void setMapvorlage(String uuid, String vorlage) {
		// Writes the MAP_TEMPLATE column that getMapvorlage reads back.
		this.mysql.update("UPDATE privatebuildffa_players SET MAP_TEMPLATE= '"+escape(vorlage)+"' WHERE UUID= '"+escape(uuid)+"';");
	}
	
}

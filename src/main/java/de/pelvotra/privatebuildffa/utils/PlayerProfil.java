/*
 * Keeps one player's settings for a private game setup (map, kit, team and public flags, the names
 * and icon items of server, kit and map, a template name), plus in-session editing state and saved
 * inventory sort strings. The constructor turns stored database values into fields, and
 * UploadMySQL writes them back in the same form through the shared SQLStats. Classic, bow and rod
 * sorts start null and are saved only once set. The custom inventory and armor sorts are fetched
 * on first access. Main.plugin must be set up before a profile is built.
 */
package de.pelvotra.privatebuildffa.utils;

import de.pelvotra.privatebuildffa.main.Main;
import de.pelvotra.privatebuildffa.mysql.SQLStats;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerProfil {

	/**
	 * Read once when the object is created; if Main.plugin is null this line throws, and a null
	 * sqlstats makes every later database call fail.
	 */
	private Main plugin = Main.plugin;
	private SQLStats sqlstats = plugin.sqlstats;
	private Player p;
	private String Map;
	private String Kit;
	private boolean Teams;
	private boolean Public;
	private String Servername;
	private ItemStack Serveritem;
	private String Kitname;
	private ItemStack Kititem;
	private String Mapname;
	private ItemStack Mapitem;
	private String Mapvorlage;
	private int Selecter;
	private boolean Edititem;
	private boolean Editkit;
	private String Classicsort;
	private String Bowsort;
	private String Rodsort;
	private String Custominvsort;
	private String Customarmorsort;
	private boolean IsDead;
	private Long Createcooldown;
	private int Selectedslot;
	/**
	 * getBuild returns this list itself, so callers change the profile's own list.
	 */
	private ArrayList<Player> Build = new ArrayList<>();

	// Stored flags: 0 (or less) means enabled. Items are stored as "MATERIAL;durability".
	public PlayerProfil(Player p, String map, String kit, int teams, int publ, String servername, String serveritem,
			String kitname, String kititem, String mapname, String mapitem, String mapvorlage) {
		this.p = p;
		this.Map = map;
		this.Kit = kit;
		// Example: teams 0 or -5 gives true and 1 or 7 gives false; UploadMySQL writes back only 0
		// or 1, so any positive value is stored as 1.
		if (teams <= 0) {
			this.Teams = true;
		} else {
			this.Teams = false;
		}
		if (publ <= 0) {
			this.Public = true;
		} else {
			this.Public = false;
		}
		this.Servername = servername;
		// Example: "STONE;3" becomes a single STONE item with durability 3. Input without ';'
		// throws ArrayIndexOutOfBoundsException, and a non-numeric second part throws
		// NumberFormatException.
		String[] serveritems = serveritem.split(";");
		this.Serveritem = new ItemStack(Material.getMaterial(serveritems[0]), 1,
				Short.valueOf(serveritems[1]).shortValue());
		this.Kitname = kitname;
		String[] kititems = kititem.split(";");
		this.Kititem = new ItemStack(Material.getMaterial(kititems[0]), 1,
				Short.valueOf(kititems[1]).shortValue());
		this.Mapname = mapname;
		String[] mapitems = mapitem.split(";");
		this.Mapitem = new ItemStack(Material.getMaterial(mapitems[0]), 1,
				Short.valueOf(mapitems[1]).shortValue());
		this.Mapvorlage = mapvorlage;
		// Editing state and the cooldown always start cleared and are never saved by this class.
		// Selectedslot keeps its default 0, and the sort strings stay null until set or loaded.
		this.Selecter = 0;
		this.Edititem = false;
		this.Editkit = false;
		this.IsDead = false;
		this.Createcooldown = 0L;
	}

	public String getMap() {
		return Map;
	}

	public String getKit() {
		return Kit;
	}

	public boolean getTeams() {
		return Teams;
	}

	public boolean getPublic() {
		return Public;
	}

	public String getServername() {
		return Servername;
	}

	public ItemStack getServeritem() {
		return Serveritem;
	}

	public String getKitname() {
		return Kitname;
	}

	public ItemStack getKititem() {
		return Kititem;
	}

	public String getMapname() {
		return Mapname;
	}

	public ItemStack getMapitem() {
		return Mapitem;
	}

	public String getMapvorlage() {
		return Mapvorlage;
	}

	public int getSelecter() {
		return Selecter;
	}

	public boolean getEdititem() {
		return Edititem;
	}

	public boolean getEditkit() {
		return Editkit;
	}

	public String getClassicsort() {
		return Classicsort;
	}

	public String getBowsort() {
		return Bowsort;
	}

	public String getRodsort() {
		return Rodsort;
	}

	// Loaded lazily from the database on first access
	public String getCustominvsort() {
		// If no Custom_inv row exists, the field stays null, so every call runs both queries again
		// until a value is set.
		if (Custominvsort == null) {
			if (sqlstats.inSort(p.getUniqueId().toString(), "Custom_inv")) {
				Custominvsort = sqlstats.getSort(p.getUniqueId().toString(), "Custom_inv");
			}
		}
		return Custominvsort;
	}

	public String getCustomarmorsort() {
		// Same lazy load and repeated querying as getCustominvsort, for the Custom_armor entry.
		if (Customarmorsort == null) {
			if (sqlstats.inSort(p.getUniqueId().toString(), "Custom_armor")) {
				Customarmorsort = sqlstats.getSort(p.getUniqueId().toString(), "Custom_armor");
			}
		}
		return Customarmorsort;
	}

	public boolean getIsDead() {
		return IsDead;
	}

	public Long getCreatecooldown() {
		return Createcooldown;
	}

	public int getSelectedslot() {
		return Selectedslot;
	}

	public ArrayList<Player> getBuild() {
		return Build;
	}

	public void setMap(String map) {
		this.Map = map;
	}

	public void setKit(String kit) {
		this.Kit = kit;
	}

	public void setTeams(boolean teams) {
		this.Teams = teams;
	}

	public void setPublic(boolean publ) {
		this.Public = publ;
	}

	public void setServername(String servername) {
		this.Servername = servername;
	}

	public void setServeritem(ItemStack serveritem) {
		this.Serveritem = serveritem;
	}

	public void setKitname(String kitname) {
		this.Kitname = kitname;
	}

	public void setKititem(ItemStack kititem) {
		this.Kititem = kititem;
	}

	public void setMapname(String mapname) {
		this.Mapname = mapname;
	}

	public void setMapitem(ItemStack mapitem) {
		this.Mapitem = mapitem;
	}

	public void setMapvorlage(String mapvorlage) {
		this.Mapvorlage = mapvorlage;
	}

	public void setSelecter(int selecter) {
		this.Selecter = selecter;
	}

	public void setEdititem(boolean edititem) {
		this.Edititem = edititem;
	}

	public void setEditkit(boolean editkit) {
		this.Editkit = editkit;
	}

	public void setClassicsort(String classicsort) {
		this.Classicsort = classicsort;
	}

	public void setBowsort(String bowsort) {
		this.Bowsort = bowsort;
	}

	public void setRodsort(String rodsort) {
		this.Rodsort = rodsort;
	}

	public void setCustominvsort(String custominvsort) {
		this.Custominvsort = custominvsort;
	}

	public void setCustomarmorsort(String customarmorsort) {
		this.Customarmorsort = customarmorsort;
	}

	public void setIsDead(boolean dead) {
		this.IsDead = dead;
	}

	public void setCreatecooldown(Long createcooldown) {
		this.Createcooldown = createcooldown;
	}

	public void setSelectedslot(int selectedslot) {
		this.Selectedslot = selectedslot;
	}

	/**
	 * Every basic setting is written each time, and the order of the calls does not matter. Flags
	 * are inverted back to the 0-means-enabled form. Items are turned back into the text the
	 * constructor parses.
	 */
	public void UploadMySQL() {
		String uuid = p.getUniqueId().toString();
		sqlstats.setMap(uuid, Map);
		sqlstats.setKit(uuid, Kit);
		if (Teams) {
			sqlstats.setTeams(uuid, 0);
		} else {
			sqlstats.setTeams(uuid, 1);
		}
		if (Public) {
			sqlstats.setPublic(uuid, 0);
		} else {
			sqlstats.setPublic(uuid, 1);
		}
		sqlstats.setServername(uuid, Servername);
		// Example: a GOLD_INGOT stack with durability 0 is stored as "GOLD_INGOT;0", which the
		// constructor parses back into the same material and durability.
		sqlstats.setServeritem(uuid, Serveritem.getType().toString() + ";" + Serveritem.getDurability());
		sqlstats.setKitname(uuid, Kitname);
		sqlstats.setKititem(uuid, Kititem.getType().toString() + ";" + Kititem.getDurability());
		sqlstats.setMapname(uuid, Mapname);
		sqlstats.setMapitem(uuid, Mapitem.getType().toString() + ";" + Mapitem.getDurability());
		sqlstats.setMapvorlage(uuid, Mapvorlage);
		// A sort that is still null is skipped, so any row already stored for it stays unchanged.
		// Otherwise inSort decides whether to insert a new row or update the one there.
		if (Classicsort != null) {
			if (!sqlstats.inSort(uuid, "Classic")) {
				sqlstats.createSorting(uuid, "Classic", Classicsort);
			} else {
				sqlstats.setSort(uuid, "Classic", Classicsort);
			}
		}
		if (Bowsort != null) {
			if (!sqlstats.inSort(uuid, "Bow")) {
				sqlstats.createSorting(uuid, "Bow", Bowsort);
			} else {
				sqlstats.setSort(uuid, "Bow", Bowsort);
			}
		}
		if (Rodsort != null) {
			if (!sqlstats.inSort(uuid, "Rod")) {
				sqlstats.createSorting(uuid, "Rod", Rodsort);
			} else {
				sqlstats.setSort(uuid, "Rod", Rodsort);
			}
		}
		// This holds a value only if getCustominvsort loaded it or it was set, so a profile that
		// never touched it leaves the stored entry alone.
		if (Custominvsort != null) {
			if (!sqlstats.inSort(uuid, "Custom_inv")) {
				sqlstats.createSorting(uuid, "Custom_inv", Custominvsort);
			} else {
				sqlstats.setSort(uuid, "Custom_inv", Custominvsort);
			}
		}
		if (Customarmorsort != null) {
			if (!sqlstats.inSort(uuid, "Custom_armor")) {
				sqlstats.createSorting(uuid, "Custom_armor", Customarmorsort);
			} else {
				sqlstats.setSort(uuid, "Custom_armor", Customarmorsort);
			}
		}
	}
}

/*
 * Starts and stops the PrivateBuildFFA Bukkit plugin and holds the shared state that its listeners
 * and commands reach through the static plugin field. On enable, register writes the default YAML
 * files, connects to MySQL and creates the tables. Only when that connection succeeds does init
 * build the helpers, register listeners and commands, and load worlds and arenas. On disable, each
 * online player's profile is uploaded and the player is kicked, then every world in playworlds is
 * unloaded and its folder deleted.
 */
package de.pelvotra.privatebuildffa.main;

import de.pelvotra.privatebuildffa.commands.BuildCommand;
import de.pelvotra.privatebuildffa.commands.FinishCommand;
import de.pelvotra.privatebuildffa.commands.SaveCommand;
import de.pelvotra.privatebuildffa.commands.SetupCommand;
import de.pelvotra.privatebuildffa.commands.SpawnCommand;
import de.pelvotra.privatebuildffa.listeners.BlockListener;
import de.pelvotra.privatebuildffa.listeners.BlockPlaceListener;
import de.pelvotra.privatebuildffa.listeners.CreateListener;
import de.pelvotra.privatebuildffa.listeners.InventorySortingListener;
import de.pelvotra.privatebuildffa.listeners.PlayerListener;
import de.pelvotra.privatebuildffa.listeners.RespawnListener;
import de.pelvotra.privatebuildffa.mysql.MySQL;
import de.pelvotra.privatebuildffa.mysql.SQLStats;
import de.pelvotra.privatebuildffa.runnables.Manager;
import de.pelvotra.privatebuildffa.runnables.NPCLookToPlayer;
import de.pelvotra.privatebuildffa.utils.BukkitSerialization;
import de.pelvotra.privatebuildffa.utils.ItemCreator;
import de.pelvotra.privatebuildffa.utils.Map;
import de.pelvotra.privatebuildffa.utils.PlayerMap;
import de.pelvotra.privatebuildffa.utils.PlayerNPC;
import de.pelvotra.privatebuildffa.utils.PlayerProfil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/**
	 * Prepended to console and chat messages; the § pairs are Minecraft colour codes.
	 */
	public static final String PREFIX = "§7[§aPrivateBuildFFA§7] ";
	public static final String NO_PERMISSION = "§7[§aPrivateBuildFFA§7] §cDazu hast du keine Rechte!";

	/**
	 * Static handle to the running instance, so helper classes built in init (for example
	 * SQLStats) can read fields such as mysql without being passed a reference.
	 */
	public static Main plugin;

	public MySQL mysql;
	public SQLStats sqlstats;

	// MANAGER
	public Manager manager;

	// UTILS
	public ItemCreator itemcreator;
	public BukkitSerialization bukkitserialization;

	// MAPS
	public ArrayList<Map> maps = new ArrayList<>();
	/**
	 * Holds only the subset of maps whose playable() check passed during initMap.
	 */
	public ArrayList<Map> playable_maps = new ArrayList<>();

	/**
	 * Each world here is unloaded and its folder deleted from disk in onDisable.
	 */
	public ArrayList<World> playworlds = new ArrayList<>();

	// PROFILES
	public HashMap<Player, PlayerProfil> playerprofiles;
	/**
	 * These per-player maps and playerprofiles stay null until init runs, which is why onDisable
	 * checks playerprofiles before uploading.
	 */
	public HashMap<Player, PlayerNPC> playernpcs;
	public HashMap<Player, PlayerMap> playermaps;

	@Override
	public void onEnable() {
		// Must be assigned before register and init, because the SQLStats constructor reads
		// Main.plugin.mysql.
		plugin = this;
		// If the MySQL connection failed, the plugin stays loaded but has no listeners, commands
		// or maps, and playerprofiles remains null.
		if (!register())
			return;
		init(Bukkit.getPluginManager());
	}

	@Override
	public void onDisable() {
		for (Player all : Bukkit.getOnlinePlayers()) {
			if (playerprofiles != null)
				playerprofiles.get(all).UploadMySQL();
			all.kickPlayer("§aServer neustart!");
		}
		for (World w : playworlds) {
			String name = w.getName();
			// Passing true saves the world's chunks before unloading; the folder is then deleted
			// by world name, relative to the server's working directory.
			Bukkit.unloadWorld(w, true);
			File folder = new File(name);
			deleteFolder(folder);
		}
		Bukkit.getConsoleSender().sendMessage(PREFIX + "§cDas Plugin wurde beendet.");
	}

	/**
	 * SQLStats is built first so it captures the connection opened by register; initMap runs last,
	 * after listeners and commands are in place.
	 */
	public void init(PluginManager pm) {
		sqlstats = new SQLStats();
		playerprofiles = new HashMap<>();
		playernpcs = new HashMap<>();
		playermaps = new HashMap<>();
		manager = new Manager();
		itemcreator = new ItemCreator();
		bukkitserialization = new BukkitSerialization();
		new NPCLookToPlayer();
		pm.registerEvents(new BlockListener(), this);
		pm.registerEvents(new BlockPlaceListener(), this);
		pm.registerEvents(new CreateListener(), this);
		pm.registerEvents(new InventorySortingListener(), this);
		pm.registerEvents(new PlayerListener(), this);
		pm.registerEvents(new RespawnListener(), this);
		getCommand("build").setExecutor(new BuildCommand());
		getCommand("finish").setExecutor(new FinishCommand());
		getCommand("save").setExecutor(new SaveCommand());
		getCommand("setup").setExecutor(new SetupCommand());
		getCommand("spawn").setExecutor(new SpawnCommand());
		initMap();
		Bukkit.getConsoleSender().sendMessage("\r\n" + "§a          ______      _                         ______        _ _     _ _______ _______ _______ \r\n"
				+ "§a         (_____ \\    (_)              _        (____  \\      (_) |   | (_______|_______|_______)\r\n"
				+ "§a          _____) )___ _ _   _ _____ _| |_ _____ ____)  )_   _ _| | __| |_____   _____   _______ \r\n"
				+ "§a         |  ____/ ___) | | | (____ (_   _) ___ |  __  (| | | | | |/ _  |  ___) |  ___) |  ___  |\r\n"
				+ "§a         | |   | |   | |\\ V // ___ | | |_| ____| |__)  ) |_| | | ( (_| | |     | |     | |   | |\r\n"
				+ "§a         |_|   |_|   |_| \\_/ \\_____|  \\__)_____)______/|____/|_|\\_)____|_|     |_|     |_|   |_|\r\n"
				+ "\r\n");
		Bukkit.getConsoleSender().sendMessage("§7§m---------------------");
		Bukkit.getConsoleSender().sendMessage("§aPrivateBuildFFA §e" + getDescription().getVersion());
		Bukkit.getConsoleSender().sendMessage("§7Developed by §bPluginAuthor");
		Bukkit.getConsoleSender().sendMessage("§7§m---------------------");
	}

	/**
	 * Loads every world named under "Welten" in worlds.yml, then builds a Map for each key under
	 * "Arenas" in config.yml.
	 */
	private void initMap() {
		File worldsFile = new File("plugins/PrivateBuildFFA/worlds.yml");
		YamlConfiguration worlds = YamlConfiguration.loadConfiguration(worldsFile);
		if (worlds.getConfigurationSection("Welten") != null) {
			for (String world : worlds.getConfigurationSection("Welten").getKeys(false)) {
				WorldCreator w = WorldCreator.name(world);
				w.generateStructures(false);
				Bukkit.createWorld(w);
				// Autosave is turned off so the server does not periodically write these worlds to
				// disk.
				Bukkit.getWorld(world).setAutoSave(false);
				Bukkit.getWorlds().add(Bukkit.getWorld(world));
			}
		}
		if (getConfig().getConfigurationSection("Arenas") != null) {
			for (String current : getConfig().getConfigurationSection("Arenas").getKeys(false)) {
				Map map = new Map(current);
				maps.add(map);
				// An unfinished map is still kept in maps, but it is reported on the console and
				// left out of playable_maps.
				if (!map.playable()) {
					Bukkit.getConsoleSender().sendMessage("§cDie Map §4" + map.getName() + "§c ist noch nicht fertig eingerichtet.");
				} else {
					playable_maps.add(map);
				}
			}
		}
	}

	/**
	 * copyDefaults adds only missing keys and leaves values already in the files unchanged, so an
	 * admin's edits to config.yml, worlds.yml and mysql.yml survive each start. Returns whether
	 * the MySQL connection came up.
	 */
	public boolean register() {
		getConfig().addDefault(":#####-#####-#####", "Einstellungen");
		getConfig().addDefault("Scoreboard-Title", "  &f&lDEIN SERVERNAME  ");
		getConfig().addDefault(":########-#####-########", "Locations");
		getConfig().options().copyDefaults(true);
		saveConfig();

		File worldsFile = new File("plugins/PrivateBuildFFA/worlds.yml");
		YamlConfiguration worlds = YamlConfiguration.loadConfiguration(worldsFile);
		worlds.addDefault(":######-#####-######", "Welten");
		worlds.options().copyDefaults(true);
		try {
			// A failed save is only printed; startup continues with the in-memory configuration.
			worlds.save(worldsFile);
		} catch (IOException e) {
			e.printStackTrace();
		}

		File mysqlFile = new File("plugins/PrivateBuildFFA/mysql.yml");
		YamlConfiguration yMySQL = YamlConfiguration.loadConfiguration(mysqlFile);
		yMySQL.addDefault(":#####-#####-#####", "MySQL Daten");
		yMySQL.addDefault("MySQL.Host", "localhost");
		yMySQL.addDefault("MySQL.Port", "3306");
		yMySQL.addDefault("MySQL.Database", "privatebuildffa");
		yMySQL.addDefault("MySQL.User", "root");
		yMySQL.addDefault("MySQL.Password", "123+");
		yMySQL.addDefault(":######-#####-######", "");
		yMySQL.options().copyDefaults(true);
		try {
			yMySQL.save(mysqlFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Read after saving, so a freshly created mysql.yml yields the default values written
		// above.
		String Host = yMySQL.getString("MySQL.Host");
		String Port = yMySQL.getString("MySQL.Port");
		String Database = yMySQL.getString("MySQL.Database");
		String User = yMySQL.getString("MySQL.User");
		String Password = yMySQL.getString("MySQL.Password");
		mysql = new MySQL(Host, Port, Database, User, Password);
		// IF NOT EXISTS lets this run on every start without touching existing rows.
		mysql.update("CREATE TABLE IF NOT EXISTS privatebuildffa_players"
				+ "(UUID varchar(64), MAP varchar(64), KIT varchar(64), TEAMS int, PUBLIC int, SERVER_NAME varchar(64), SERVER_ITEM varchar(64), KIT_NAME varchar(64), KIT_ITEM varchar(64), MAP_NAME varchar(64), MAP_ITEM varchar(64), MAP_TEMPLATE varchar(64));");
		mysql.update("CREATE TABLE IF NOT EXISTS privatebuildffa_sorting" + "(UUID varchar(64), KIT varchar(64), SORTING varchar(2000));");
		return mysql.Connected;
	}

	/**
	 * Deletes depth-first, removing children before their directory, because File.delete fails on
	 * a non-empty directory. listFiles returns null for a plain file or on an I/O error, and then
	 * only the folder itself is deleted.
	 */
	public void deleteFolder(File folder) {
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					deleteFolder(file);
				} else {
					file.delete();
				}
			}
		}
		folder.delete();
	}

}

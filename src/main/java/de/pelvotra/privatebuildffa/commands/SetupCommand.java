/*
 * Handles the setup command for server staff: with the developer permission a player can import
 * and teleport to worlds, list worlds and maps, store the lobby, kit area, kit entrance and
 * browser locations, and create maps and set each map's spawn, death height and item. The argument
 * count picks the branch first, then the first argument picks the action. Named points are written
 * through ConfigUtil, map data through the Map objects, and new maps are also added to the
 * plugin's shared map list.
 */
package de.pelvotra.privatebuildffa.commands;

import de.pelvotra.privatebuildffa.main.Main;
import de.pelvotra.privatebuildffa.utils.ConfigUtil;
import de.pelvotra.privatebuildffa.utils.Map;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class SetupCommand implements CommandExecutor{
	
	/**
	 * Read once when the executor is built, so Main.plugin must already be set by then.
	 */
	private Main plugin = Main.plugin;
	/**
	 * The same list object as plugin.maps, not a copy, so maps added here show up wherever the
	 * plugin reads that list.
	 */
	private ArrayList<Map> maps = plugin.maps;
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Only players can run it, because every action uses the sender's location, item in hand
		// or chat.
		if (sender instanceof Player) {
			Player p = (Player)sender;
			if(p.hasPermission("t.developer")) {
				// One argument covers help, worlds and list; two cover import, tp and the global
				// set points; three cover create and per-map set.
				if(args.length == 1) {
					if(args[0].equalsIgnoreCase("help")) {
						p.sendMessage("§7[§aPrivateBuildFFA§7] §6Setup Befehle:");
						p.sendMessage(" §e/setup import <Weltname> §7Importiert eine Welt.");
						p.sendMessage(" §e/setup tp <Weltname> §7ITeleportiert dich zu dieser Welt.");
						p.sendMessage(" §e/setup worlds §7zeigt dir eine Liste aller Bukkit Welten.");
						p.sendMessage(" §e/setup set Lobby §7setzt den Lobby Spawn.");
						p.sendMessage(" §e/setup set Kitbereich §7setzt den Kitbereich.");
						p.sendMessage(" §e/setup set Kiteingang §7setzt den Kiteingang.");
						p.sendMessage(" §e/setup set Browser §7setzt den Gamebrowser.");
						p.sendMessage(" §e/setup create <Weltname> <Erbauer> §7erstellt die Map.");
						p.sendMessage(" §e/setup list §7zeigt dir eine Liste aller Maps.");
						p.sendMessage(" §e/setup set <Map> Spawn §7setzt den Map Spawn.");
						p.sendMessage(" §e/setup set <Map> Death §7setzt die Map Todeshöhe.");
						p.sendMessage(" §e/setup set <Map> Item §7setzt das Map Item.");
					} else if(args[0].equalsIgnoreCase("worlds")) {
						p.sendMessage("§6Alle Welten:");
						for(World w : Bukkit.getWorlds()) {
							p.sendMessage("§7- §a" + w.getName());
						}
						// Returning false makes Bukkit also send the usage text registered for the
						// command.
						return false;
					} else if(args[0].equalsIgnoreCase("list")) {
						p.sendMessage("§6Alle Maps:");
						for(Map map : maps) {
							// Playable maps are listed in green, all others in red.
							if(map.playable()) {
								p.sendMessage("§7× §a" + map.getName());
							} else {
								p.sendMessage("§7× §c" + map.getName());
							}
						}
						// The count message is pluralised: 0 gives the "keine" message, 1 the
						// singular form, 2 or more the plural.
						if(maps.size() > 1) {
							p.sendMessage("§7» Es gibt §e" + maps.size() + " §7Maps.");
						} else if(maps.size() == 0) {
							p.sendMessage("§7» Es wurde noch §ckeine §7Map erstellt.");
						} else {
							p.sendMessage("§7» Es gibt §e" + maps.size() + " §7Map.");
						}
						return false;
					} else {
						p.sendMessage("§7[§aPrivateBuildFFA§7] §cBitte benutze §e/setup help§c!");
					}
				} else if(args.length == 2) {
					if(args[0].equalsIgnoreCase("import")) {
						// Bukkit.getWorld returns null for a world that isn't loaded, and the list
						// never contains null, so an unloaded name goes on to be imported.
						if(!Bukkit.getWorlds().contains(Bukkit.getWorld(args[1]))) {
							File Worlds = new File("plugins/PrivateBuildFFA/worlds.yml");
							YamlConfiguration worlds = YamlConfiguration.loadConfiguration(Worlds);
							// Records the world name as a key under Welten in worlds.yml with an
							// empty value.
							worlds.set("Welten." + args[1], "");
							try {
								worlds.save(Worlds);
							} catch (IOException e) {
								e.printStackTrace();
							}
							@SuppressWarnings("deprecation")
							WorldCreator w = WorldCreator.name(args[1]);
							// Loads the world folder with that name, or generates a new world if
							// none exists.
							Bukkit.createWorld(w);
							Bukkit.getWorlds().add(Bukkit.getWorld(args[1]));
							p.sendMessage("§7[§aPrivateBuildFFA§7] §7Die Welt §a" + args[1] + " §7wurde importiert.");
						} else {
							p.sendMessage("§7[§aPrivateBuildFFA§7] §cDie Welt " + args[1] + " wurde bereits importiert.");
						}
					} else if(args[0].equalsIgnoreCase("tp")) {
						if(Bukkit.getWorlds().contains(Bukkit.getWorld(args[1]))) {
							p.teleport(Bukkit.getWorld(args[1]).getSpawnLocation());
							p.sendMessage("§7[§aPrivateBuildFFA§7] §7Du wurdest zur Welt §a" + args[1] + " §7teleportiert.");
						} else {
							p.sendMessage("§7[§aPrivateBuildFFA§7] §cDie Welt " + args[1] + " existiert nicht!");
						}
					} else if(args[0].equalsIgnoreCase("set")) {
						// Each global point is saved from the player's current location under its
						// own key: Lobby-Spawn, Kitbereich, Kiteingang or Browser.
						if(args[1].equalsIgnoreCase("lobby")) {
							ConfigUtil utils = new ConfigUtil(p.getLocation(), "Lobby-Spawn");
							utils.saveLocation();
							p.sendMessage("§7[§aPrivateBuildFFA§7] §7Du hast den §bLobby Spawn §7gesetzt");
						} else if(args[1].equalsIgnoreCase("kitbereich")) {
							ConfigUtil utils = new ConfigUtil(p.getLocation(), "Kitbereich");
							utils.saveLocation();
							p.sendMessage("§7[§aPrivateBuildFFA§7] §7Du hast den §3Kitbereich §agesetzt");
						} else if(args[1].equalsIgnoreCase("kiteingang")) {
							ConfigUtil utils = new ConfigUtil(p.getLocation(), "Kiteingang");
							utils.saveLocation();
							p.sendMessage("§7[§aPrivateBuildFFA§7] §7Du hast den §3Kiteingang §7gesetzt");
						} else if(args[1].equalsIgnoreCase("browser")) {
							ConfigUtil utils = new ConfigUtil(p.getLocation(), "Browser");
							utils.saveLocation();
							p.sendMessage("§7[§aPrivateBuildFFA§7] §7Du hast den §cBrowser §7gesetzt");
						} else {
							p.sendMessage("§7[§aPrivateBuildFFA§7] §cBitte benutze §e/setup help§c!");
						}
					}
				} else if(args.length == 2 || args.length == 3) {
					if(args[0].equalsIgnoreCase("create")) {
						// A fresh Map object is built from the name, and exists() decides whether
						// it is already stored.
						Map map = new Map(args[1]);
						if(!map.exists()) {
							// The third argument is passed as the builder, as the help text calls
							// it.
							map.create(args[2]);
							maps.add(map);
							p.sendMessage("§7[§aPrivateBuildFFA§7] §7Die Map §a" + map.getName() + " §7wurde erstellt!");
						} else {
							p.sendMessage("§7[§aPrivateBuildFFA§7] §cDiese Map existiert bereits.");
						}
					} else if(args[0].equalsIgnoreCase("set")) {
						Map map = new Map(args[1]);
						if(map.exists()) {
							if(args[2].equalsIgnoreCase("death")) {
								map.setDeathLocation(p.getLocation());
								p.sendMessage("§7[§aPrivateBuildFFA§7] §7Du hast die §cDeath Location §7für die Map §a" + map.getName() +" §7gesetzt.");
							} else if(args[2].equalsIgnoreCase("item")) {
								// The item in hand is saved under the key Arenas.<map name>, e.g.
								// Arenas.Castle for a map called Castle.
								ConfigUtil utils = new ConfigUtil(p.getItemInHand(), "Arenas." + map.getName());
								utils.saveItem();
								p.sendMessage("§7[§aPrivateBuildFFA§7] §7Du hast das §bItem §7für die Map §a" + map.getName() +"§7 gesetzt.");
							} else if(args[2].equalsIgnoreCase("spawn")) {
								map.setSpawnLocation(p.getLocation());
								p.sendMessage("§7[§aPrivateBuildFFA§7] §7Du hast die §aSpawn Location §7für die Map §a" + map.getName() +" §7gesetzt.");
							} else {
								p.sendMessage("§7[§aPrivateBuildFFA§7] §cBitte benutze §e/setup help§c!");
							}
						} else {
							p.sendMessage("§7[§aPrivateBuildFFA§7] §cDiese Map existiert noch nicht.");
						}
					} else {
						p.sendMessage("§7[§aPrivateBuildFFA§7] §cBitte benutze §e/setup help§c!");
					}
				} else {
					p.sendMessage("§7[§aPrivateBuildFFA§7] §cBitte benutze §e/setup help§c!");
				}
			} else {
				p.sendMessage("§7[§aPrivateBuildFFA§7] §cDazu hast du keine Rechte!");
			}
		} else {
			Bukkit.getConsoleSender().sendMessage("§7[§aPrivateBuildFFA§7] §cDu musst ein Spieler sein!");
		}
		return false;
	}
}

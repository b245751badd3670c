/*
 * Sends a player back to the lobby and ends whatever they were doing there. If the profile is in
 * kit-edit mode, the current inventory and armor are first saved to the profile as Base64 strings.
 * A player in a running round is reset: health, level, experience, game mode, inventory and
 * effects are cleared, the server-creator item is given back, a PlayerNPC is made one tick later,
 * and the player is moved to the Lobby-Spawn location. If the leader leaves, every player in the
 * leader's world gets this reset, and afterwards the world is unloaded and its folder deleted. A
 * player outside a round is only teleported.
 */
package de.pelvotra.privatebuildffa.commands;

import de.pelvotra.privatebuildffa.main.Main;
import de.pelvotra.privatebuildffa.utils.BukkitSerialization;
import de.pelvotra.privatebuildffa.utils.ConfigUtil;
import de.pelvotra.privatebuildffa.utils.ItemCreator;
import de.pelvotra.privatebuildffa.utils.PlayerMap;
import de.pelvotra.privatebuildffa.utils.PlayerNPC;
import de.pelvotra.privatebuildffa.utils.PlayerProfil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

public class SpawnCommand implements CommandExecutor {

	private Main plugin = Main.plugin;
	private ItemCreator itemcreator = plugin.itemcreator;
	/**
	 * Round state per player, shared with the rest of the plugin through Main.
	 */
	private HashMap<Player, PlayerMap> playermaps = plugin.playermaps;
	/**
	 * Profiles per player, shared the same way; the code expects every player who runs the command
	 * to have one.
	 */
	private HashMap<Player, PlayerProfil> playerprofiles = plugin.playerprofiles;
	private BukkitSerialization bukkitserialization = plugin.bukkitserialization;

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender instanceof Player) {
			Player p = (Player) sender;
			// Only a call with no arguments does anything; any argument makes the command silently
			// do nothing.
			if (args.length == 0) {
				if (playerprofiles.get(p).getEditkit()) {
					// The layout is serialised before the inventory is cleared below, because
					// clearing first would save an empty kit.
					String invsorting = bukkitserialization.itemStackArrayToBase64(p.getInventory().getContents());
					String armorsorting = bukkitserialization.itemStackArrayToBase64(p.getInventory().getArmorContents());
					playerprofiles.get(p).setCustominvsort(invsorting);
					playerprofiles.get(p).setCustomarmorsort(armorsorting);
					playerprofiles.get(p).setEditkit(false);
					p.setGameMode(GameMode.SURVIVAL);
					p.getInventory().clear();
					p.getInventory().setArmorContents(null);
					ArrayList<String> servers = new ArrayList<String>();
					servers.add("§7§oHier mit kannst du dein ganz");
					servers.add("§7§oeigenen BuildFFA-Server erstellen.");
					ItemStack server = itemcreator.createCustom(Material.REDSTONE_TORCH_ON, 1,
							"§7× §a§lServercreater §7(Rechtsclick) §7×", servers);
					// The server-creator item goes into hotbar slot 4, the middle of the nine
					// hotbar slots.
					p.getInventory().setItem(4, server);
					p.sendMessage("§7[§aPrivateBuildFFA§7] §7Dein Kit wurde §aerfolgreich §7gespeichert.");
				}
				// Kit saving and leaving a round are independent checks, so one call can do both.
				if (playermaps.containsKey(p) && playermaps.get(p).getIngame()) {
					if (playermaps.get(p).getLeader()) {
						// Each player in the leader's current world must have a playermaps entry,
						// or get(all) returns null and the call fails.
						for (Player all : p.getWorld().getPlayers()) {
							playermaps.get(all).setIngame(false);
							playermaps.get(all).getPlayers().remove(p);
							all.setHealth(20.0);
							all.setLevel(0);
							all.setExp(0);
							all.setGameMode(GameMode.SURVIVAL);
							all.getInventory().setArmorContents(null);
							all.getInventory().clear();
							for (PotionEffect effect : all.getActivePotionEffects()) {
								all.removePotionEffect(effect.getType());
							}
							ArrayList<String> servers = new ArrayList<String>();
							servers.add("§8» §7Hier mit kannst du dein ganz");
							servers.add("§7eigenen BuildFFA Server erstellen.");
							ItemStack server = itemcreator.createCustom(Material.REDSTONE_TORCH_ON, 1,
									"§7× §a§lServercreater §7(Rechtsclick) §7×", servers);
							all.getInventory().setItem(4, server);
							// The NPC is created one tick later.
							Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {

								@Override
								public void run() {
									new PlayerNPC(all);

								}
							}, 1);

							// Spawnlocation
							ConfigUtil lobbyspawn = new ConfigUtil("Lobby-Spawn");
							if (lobbyspawn.loadLocation() != null) {
								all.teleport(lobbyspawn.loadLocation());
								// The leader gets the plain teleport message, while everyone else
								// is first told that the creator left the round.
								if (playermaps.get(all).getLeader()) {
									all.sendMessage(
											"§7[§aPrivateBuildFFA§7] §7Du wurdest zum §bSpawn §7teleportiert!");
								} else {
									all.sendMessage(
											"§7[§aPrivateBuildFFA§7] §cDer Ersteller hat die Runde verlassen!");
									all.sendMessage(
											"§7[§aPrivateBuildFFA§7] §7Du wurdest deshalb zum §bSpawn §7teleportiert!");
								}
							} else {
								if (all.hasPermission("t.developer")) {
									all.sendMessage(
											"§7[§aPrivateBuildFFA§7] §cDer Lobby-Spawn wurde noch nicht gesetzt!");
									Bukkit.getConsoleSender().sendMessage("§cDer Lobby-Spawn wurde noch nicht gesetzt!");
								}
							}
						}
						// Players are moved out first because Bukkit won't unload a world that
						// still has players in it; the world's name is getMap().
						Bukkit.unloadWorld(Bukkit.getWorld(playermaps.get(p).getMap()), true);
						// The folder path is relative to the server's working directory, where
						// Bukkit keeps world folders by default.
						File folder = new File(playermaps.get(p).getMap());
						plugin.deleteFolder(folder);
					} else {
						// A player who isn't the leader resets only themselves and leaves the
						// round running for the others.
						playermaps.get(p).setIngame(false);
						playermaps.get(p).getPlayers().remove(p);
						p.setHealth(20.0);
						p.setLevel(0);
						p.setExp(0);
						p.setGameMode(GameMode.SURVIVAL);
						p.getInventory().setArmorContents(null);
						p.getInventory().clear();
						for (PotionEffect effect : p.getActivePotionEffects()) {
							p.removePotionEffect(effect.getType());
						}
						ArrayList<String> servers = new ArrayList<String>();
						servers.add("§8» §7Hier mit kannst du dein ganz");
						servers.add("§7eigenen BuildFFA Server erstellen.");
						ItemStack server = itemcreator.createCustom(Material.REDSTONE_TORCH_ON, 1,
								"§7× §a§lServercreater §7(Rechtsclick) §7×", servers);
						p.getInventory().setItem(4, server);
						Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {

							@Override
							public void run() {
								new PlayerNPC(p);

							}
						}, 1);

						// Spawnlocation
						ConfigUtil lobbyspawn = new ConfigUtil("Lobby-Spawn");
						if (lobbyspawn.loadLocation() != null) {
							p.teleport(lobbyspawn.loadLocation());
							p.sendMessage("§7[§aPrivateBuildFFA§7] §7Du wurdest zum §bSpawn §7teleportiert!");
						} else {
							if (p.hasPermission("t.developer")) {
								p.sendMessage("§7[§aPrivateBuildFFA§7] §cDer Lobby-Spawn wurde noch nicht gesetzt!");
								Bukkit.getConsoleSender().sendMessage("§cDer Lobby-Spawn wurde noch nicht gesetzt!");
							}
						}
					}
				} else {
					// Players with no running round are only teleported; without a saved
					// Lobby-Spawn, only holders of t.developer get a warning.
					ConfigUtil lobbyspawn = new ConfigUtil("Lobby-Spawn");
					if (lobbyspawn.loadLocation() != null) {
						p.teleport(lobbyspawn.loadLocation());
						p.sendMessage("§7[§aPrivateBuildFFA§7] §7Du wurdest zum §bSpawn §7teleportiert!");
					} else {
						if (p.hasPermission("t.developer")) {
							p.sendMessage("§7[§aPrivateBuildFFA§7] §cDer Lobby-Spawn wurde noch nicht gesetzt!");
							Bukkit.getConsoleSender().sendMessage("§cDer Lobby-Spawn wurde noch nicht gesetzt!");
						}
					}
				}
			}
		} else {
			Bukkit.getConsoleSender().sendMessage("§cDu musst ein Spieler sein!");
		}
		return false;
	}
}

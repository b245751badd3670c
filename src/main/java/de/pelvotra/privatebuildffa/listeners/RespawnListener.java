/*
 * Handles death and respawn for players in an active arena, skipping the world named "world". On
 * death, the message, drops and experience are suppressed and a respawn is forced one tick later.
 * The killer gets a health report, a killstreak increment, a possible broadcast and pearl, and a
 * heal one tick later, while the victim's streak is reset. On respawn, the player is reset to full
 * health and food with an empty inventory plus the sorting hopper. They are then sent to the
 * configured arena spawn in the world named by their map.
 */
package de.pelvotra.privatebuildffa.listeners;

import de.pelvotra.privatebuildffa.main.Main;
import de.pelvotra.privatebuildffa.utils.ConfigUtil;
import de.pelvotra.privatebuildffa.utils.ItemCreator;
import de.pelvotra.privatebuildffa.utils.PlayerMap;

import java.text.NumberFormat;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

public class RespawnListener implements Listener {

	private Main plugin;
	private ItemCreator itemcreator;
	private HashMap<Player, PlayerMap> playermaps;

	public RespawnListener() {
		plugin = Main.plugin;
		itemcreator = plugin.itemcreator;
		playermaps = plugin.playermaps;
	}

	@EventHandler
	public void on(PlayerRespawnEvent e) {
		Player p = e.getPlayer();
		if (p.getWorld().getName().equalsIgnoreCase("world"))
			return;
		if (playermaps.containsKey(p) && playermaps.get(p).getIngame()) {
			p.playSound(p.getLocation(), Sound.ITEM_BREAK, 10, 10);
			// Resetting gesprungen re-enables the potion blocking in the sorting listener.
			playermaps.get(p).setGesprungen(false);
			p.getInventory().clear();
			p.getInventory().setArmorContents(null);
			p.setLevel(0);
			p.setExp(0F);
			p.setFoodLevel(20);
			p.setHealth(20.0D);
			// The display name must keep the same text the sorting listener compares against, or
			// the hopper stops opening the view.
			ItemStack it = itemcreator.createCustom(Material.HOPPER, 1, "§aInventarsortierung");
			p.getInventory().setItem(4, it);
			// Reads the location stored under "Arenas.<maptype>.Spawn"; only x, y and z are used,
			// with the world taken from the player's map name, so yaw and pitch are not carried
			// over.
			ConfigUtil spawn = new ConfigUtil("Arenas." + playermaps.get(p).getMaptype() + ".Spawn");
			if (spawn.loadLocation() != null) {
				Location loc = new Location(Bukkit.getWorld(playermaps.get(p).getMap()), spawn.loadLocation().getX(),
						spawn.loadLocation().getY(), spawn.loadLocation().getZ());
				e.setRespawnLocation(loc);
			} else {
				// Without a configured spawn, the respawn location is left unchanged and both the
				// player and the console are told.
				p.sendMessage("§cDer BuildFFA-Spawn wurde noch nicht gesetzt!");
				Bukkit.getConsoleSender().sendMessage("§cDer BuildFFA-Spawn wurde noch nicht gesetzt!");
			}
		}
	}

	@EventHandler
	public void on(PlayerDeathEvent e) {
		Player p = e.getEntity().getPlayer();
		if (p.getWorld().getName().equalsIgnoreCase("world"))
			return;
		if (playermaps.containsKey(p) && playermaps.get(p).getIngame()) {
			e.setDeathMessage(null);
			e.setDroppedExp(0);
			e.getDrops().clear();
			// Scheduled for one tick later, so the player respawns without the death screen.
			Respawn(p, 1);
			if (p.getKiller() == null) {
				p.sendMessage("§7[§aPrivateBuildFFA§7] §7Du bist §agestorben!");
				if (playermaps.get(p).getKillstreak() >= 3)
					p.sendMessage("§7[§aPrivateBuildFFA§7] §7Du hast deine §a" + playermaps.get(p).getKillstreak()
							+ "er §7Killstreak §cverloren§7!");
			} else {
				Player k = p.getKiller();
				// Health is in half-hearts, so 13.0 becomes 6.5 hearts and is shown with at most
				// two decimals.
				double herzen = k.getHealth() / 2;
				NumberFormat n = NumberFormat.getInstance();
				n.setMaximumFractionDigits(2);
				k.sendMessage(
						"§7[§aPrivateBuildFFA§7] §7Du hast §a" + p.getName() + " §7mit §c❤" + n.format(herzen) + " §7getötet");
				p.sendMessage("§7[§aPrivateBuildFFA§7] §7Du wurdest von §a" + k.getName() + " §7mit §c❤"
						+ n.format(herzen) + " §7getötet");
				// Assumes the killer also has a map entry.
				playermaps.get(k).addKillstreak(1);
				// Triggers at a streak of 3 and at every multiple of 5 (5, 10, 15…), so 4 gets
				// nothing and 5 gets the broadcast and a pearl.
				if (playermaps.get(k).getKillstreak() == 3 || playermaps.get(k).getKillstreak() % 5 == 0) {
					for (Player all : playermaps.get(k).getPlayers())
						all.sendMessage("§7[§aPrivateBuildFFA§7] §7Der Spieler §a" + k.getName()
								+ " §7hat eine Killstreak von §a" + playermaps.get(k).getKillstreak() + " §7Kills!");
					k.getInventory().addItem(itemcreator.createCustom(Material.ENDER_PEARL, 1, "§aEnderPearl"));
				}
				// The killer is healed one tick later rather than immediately.
				Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
					@Override
					public void run() {
						k.setHealth(20.0D);
					}
				}, 1);
				k.playSound(k.getLocation(), Sound.LEVEL_UP, 1, 1);
			}
			// Reset after the messages, so the lost-streak message still shows the old value.
			playermaps.get(p).setKillstreak(0);
			plugin.playerprofiles.get(p).setIsDead(false);
		}
	}

	/**
	 * Forces a respawn of p after Time ticks on the main thread.
	 */
	private void Respawn(final Player p, int Time) {
		Bukkit.getScheduler().runTaskLater(Main.plugin, new Runnable() {
			@Override
			public void run() {
				p.spigot().respawn();
			}
		}, Time);
	}
}

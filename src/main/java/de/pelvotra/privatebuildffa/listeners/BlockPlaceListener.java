/*
 * Decides whether a block placement is allowed and turns each allowed block into a short-lived
 * one. Build-mode players place normally. Other players need a map entry with getGesprungen true
 * and must stand more than 15 blocks below the arena spawn. An accepted block's location and data
 * are captured, then two delayed sync tasks change the block and later clear it.
 */
package de.pelvotra.privatebuildffa.listeners;

import de.pelvotra.privatebuildffa.main.Main;
import de.pelvotra.privatebuildffa.utils.ConfigUtil;
import de.pelvotra.privatebuildffa.utils.PlayerMap;
import de.pelvotra.privatebuildffa.utils.PlayerProfil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class BlockPlaceListener implements Listener {

	private Main plugin = Main.plugin;
	private HashMap<Player, PlayerProfil> playerprofiles = plugin.playerprofiles;
	private HashMap<Player, PlayerMap> playermaps = plugin.playermaps;

	@EventHandler
	public void on(BlockPlaceEvent e) {
		Player p = e.getPlayer();
		if(playerprofiles.get(p).getBuild().contains(p))
			return;
		if(!playermaps.containsKey(p)) {
			e.setCancelled(true);
			return;
		}
		if(!playermaps.get(p).getGesprungen()) {
			e.setCancelled(true);
			return;
		}
		ConfigUtil configUtil = new ConfigUtil("Arenas."+playermaps.get(p).getMaptype()+".Spawn");
		// This check is always true here, because the check above already returned when
		// getGesprungen was false.
		if(playermaps.get(p).getGesprungen()) {
			if(configUtil.loadLocation() != null) {
				Location loc = new Location(Bukkit.getWorld(playermaps.get(p).getMap()), 
						configUtil.loadLocation().getX(),
						configUtil.loadLocation().getY(),
						configUtil.loadLocation().getZ());
				// For example, with a spawn Y of 100, placement is refused from Y 85 upward, so
				// the player must stand below Y 85 to build.
				if(p.getLocation().getY()>=(loc.getY()-15)) {
					p.sendMessage("§7[§aPrivateBuildFFA§7] §cMaximale Baugrenze überschritten");
					e.setCancelled(true);
					return;
				}
			}
		}
		// When the held sandstone stack is on its last block, the event's item is set back into
		// the hand.
		if(p.getItemInHand().getType() == Material.SANDSTONE) {
			if(p.getItemInHand().getAmount() - 1 <= 0) {
				p.getInventory().setItemInHand(e.getItemInHand());
			}
		}
		// Each list receives exactly one entry below, so the nested loops in both tasks run
		// exactly once for the placed block.
		final List<Location> locs = new ArrayList<>(); 
		final List<Material> materials = new ArrayList<>(); 
		final List<Byte> bytes = new ArrayList<>();
		final Block b = e.getBlock();
		locs.add(b.getLocation());
		materials.add(b.getType());
		bytes.add(b.getData());
		// After 4 seconds: ladders vanish, other blocks turn into emerald blocks
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			@Override
			public void run() {
				for(Location loc : locs) {
					for(Material material : materials) {
						for(Byte b : bytes) {
							Block block = loc.getBlock();
							// The material checked is the one captured at placement time, not the
							// block's current type.
							if(material == Material.LADDER) {
								block.setType(Material.AIR);
								p.getWorld().playEffect(block.getLocation(), Effect.LAVA_POP, 3);
							}else
								block.setType(Material.EMERALD_BLOCK);
							// The captured data byte is written back after the type change, so the
							// block keeps its original data value.
							block.setData(b.byteValue());
						}
					}
				}
			}
		}, 80L);
		// After 7 seconds: the placed block is removed
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
			@Override
			public void run() {
				for(Location loc : locs) {
					for(Byte b : bytes) {
						Block block = loc.getBlock();
						block.setType(Material.AIR);
						// The block is set to air, and its data byte is reset to the captured
						// value.
						block.setData(b.byteValue());
						p.getWorld().playEffect(block.getLocation(), Effect.HAPPY_VILLAGER, 30);
					}
				}
			}
		}, 140L);
	}

}

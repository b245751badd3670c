/*
 * Guards the arena world by cancelling most block, item, damage and environment events. Per-player
 * handlers first check whether the player is in the build collection of their own profile from the
 * plugin's shared playerprofiles map; such players keep vanilla behaviour. Other players are
 * restricted unless their entry in the shared playermaps map reports getIngame as true.
 * World-level events such as weather, creature spawns, fading, burning, physics and liquid flow
 * are cancelled for everyone.
 */
package de.pelvotra.privatebuildffa.listeners;

import de.pelvotra.privatebuildffa.main.Main;
import de.pelvotra.privatebuildffa.utils.ConfigUtil;
import de.pelvotra.privatebuildffa.utils.PlayerMap;
import de.pelvotra.privatebuildffa.utils.PlayerProfil;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerAchievementAwardedEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.weather.WeatherChangeEvent;

public class BlockListener implements Listener {

	private Main plugin = Main.plugin;
	/**
	 * Both maps are read from Main.plugin when the listener is constructed, so the plugin and its
	 * maps must exist before this listener is created.
	 */
	private HashMap<Player, PlayerProfil> playerprofiles = plugin.playerprofiles;
	private HashMap<Player, PlayerMap> playermaps = plugin.playermaps;

	@EventHandler
	public void on(PlayerDropItemEvent e) {
		Player p = e.getPlayer();
		// Every player handled here must already have a profile in playerprofiles, since get(p) is
		// dereferenced directly.
		if(playerprofiles.get(p).getBuild().contains(p))
			return;
		e.setCancelled(true);
	}

	@EventHandler
	public void on(PlayerBedEnterEvent e) {
		e.setCancelled(true);
	}

	@EventHandler
	public void on(PlayerArmorStandManipulateEvent e) {
		Player p = e.getPlayer();
		if(playerprofiles.get(p).getBuild().contains(p))
			return;
		e.setCancelled(true);
	}

	@EventHandler
	public void on(EntityDamageByEntityEvent e) {
		if(!(e.getEntity() instanceof Player))
			return;
		Player p = (Player) e.getEntity();
		// Damage dealt by entities only goes through for build-mode players or for players with a
		// map entry whose getIngame is true; without a map entry it is cancelled.
		if(playerprofiles.get(p).getBuild().contains(p))
			return;
		else if(!playermaps.containsKey(p))
			e.setCancelled(true);
		else if(!playermaps.get(p).getIngame())
			e.setCancelled(true);
	}

	@EventHandler
	public void on(PlayerInteractEntityEvent e) {
		e.setCancelled(true);
	}

	@EventHandler
	public void on(PlayerAchievementAwardedEvent e) {
		e.setCancelled(true);
	}

	@EventHandler
	public void on(BlockBreakEvent e) {
		Player p = e.getPlayer();
		if(playerprofiles.get(p).getBuild().contains(p))
			return;
		e.setCancelled(true);
	}

	@EventHandler
	public void on(PlayerItemBreakEvent e) {
		Player p = e.getPlayer();
		if(playerprofiles.get(p).getBuild().contains(p))
			return;
		// Only players outside build mode reach this line; build-mode players return before it.
		e.getBrokenItem().setDurability(e.getBrokenItem().getDurability());
	}

	@EventHandler
	public void on(WeatherChangeEvent e) {
		e.setCancelled(true);
	}

	@EventHandler
	public void on(EntityDamageEvent e) {
		if(!(e.getEntity() instanceof Player))
			return;
		Player p = (Player) e.getEntity();
		if(playerprofiles.get(p).getBuild().contains(p)) {
			return;
		}
		else {
			// Only ingame players with a map entry reach the spawn-height and cause checks; every
			// other non-build player falls through to the cancel at the end.
			if(playermaps.containsKey(p) && e.getEntityType() == EntityType.PLAYER && playermaps.get(p).getIngame()) {
				ConfigUtil configUtil = new ConfigUtil(
						"Arenas."+playermaps.get(p).getMaptype()+".Spawn");
				// The spawn is read from the config path for the player's map type and placed in
				// the world named by getMap. For example, with a spawn Y of 100, damage is
				// cancelled whenever the player stands at Y 96 or higher.
				if(configUtil.loadLocation() != null) {
					Location loc = new Location(Bukkit.getWorld(playermaps.get(p).getMap()), 
							configUtil.loadLocation().getX(),
							configUtil.loadLocation().getY(),
							configUtil.loadLocation().getZ());
					// No damage near the spawn height
					if(p.getLocation().getY()>=(loc.getY()-4)) {
						e.setCancelled(true);
						return;
					}
				}
				// The first branch is empty, so causes other than fire, fire tick and fall keep
				// their damage, while those three are cancelled.
				if(!e.getCause().equals(DamageCause.FIRE) && 
						!e.getCause().equals(DamageCause.FIRE_TICK) && 
						!e.getCause().equals(DamageCause.FALL)) {
				}else 
					e.setCancelled(true);
				// Returning here skips the unconditional cancel below for ingame players.
				return;
			}
			// Players who are outside build mode and either have no map entry or are not ingame
			// take no damage of any kind.
			e.setCancelled(true);
		}
	}

	@EventHandler
	public void on(FoodLevelChangeEvent e) {
		Player p = (Player) e.getEntity();
		if(playerprofiles.get(p).getBuild().contains(p))
			return;
		e.setCancelled(true);
	}

	@EventHandler
	public void on(EntityDamageByBlockEvent e) {
		Player p = (Player) e.getEntity();
		if(playerprofiles.get(p).getBuild().contains(p))
			return;
		else if(!playermaps.containsKey(p))
			e.setCancelled(true);
		else if(!playermaps.get(p).getIngame())
			e.setCancelled(true);
	}

	@EventHandler
	public void on(PlayerPickupItemEvent e) {
		Player p = e.getPlayer();
		if(playerprofiles.get(p).getBuild().contains(p))
			return;
		e.setCancelled(true);
	}

	@EventHandler
	public void on(CreatureSpawnEvent e) {
		e.setCancelled(true);
	}

	@EventHandler
	public void on(PlayerItemConsumeEvent e) {
		Player p = e.getPlayer();
		// Eating and drinking follow the same rule as entity damage: allowed only in build mode or
		// while ingame.
		if(playerprofiles.get(p).getBuild().contains(p))
			return;
		else if(!playermaps.containsKey(p))
			e.setCancelled(true);
		else if(!playermaps.get(p).getIngame())
			e.setCancelled(true);

	}

	@EventHandler
	public void on(PlayerInteractEvent e) {
		// A PHYSICAL action on farmland is a step onto the block, and cancelling it stops the
		// farmland from being trampled.
		if(e.getAction() == Action.PHYSICAL) {
			if(e.getClickedBlock().getType() == Material.SOIL)
				e.setCancelled(true);
		}
	}

	@EventHandler
	public void on(BlockFadeEvent e) {
		e.setCancelled(true);
	}

	@EventHandler
	public void on(BlockBurnEvent e) {
		e.setCancelled(true);
	}

	@EventHandler
	public void on(BlockPhysicsEvent e) {
		// Cancelling every physics update for all players keeps placed blocks from reacting to
		// neighbour changes.
		e.setCancelled(true);
	}
	
	@EventHandler
	public void on(BlockFromToEvent e) {
		// Stops liquids from spreading and blocks such as dragon eggs from teleporting.
		e.setCancelled(true);
	}

}

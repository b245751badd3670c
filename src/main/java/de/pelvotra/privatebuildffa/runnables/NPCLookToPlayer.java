/*
 * Once per tick, for each online player in the world named "world" who has an NPC entry, this
 * turns that player's browser NPC's head toward them when they stand within 5 blocks. The
 * constructor schedules the task itself, so building one instance starts it.
 */
package de.pelvotra.privatebuildffa.runnables;

import de.pelvotra.privatebuildffa.main.Main;
import de.pelvotra.privatebuildffa.utils.PlayerNPC;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class NPCLookToPlayer implements Runnable {

  private final Main plugin = Main.plugin;
  
  private HashMap<Player, PlayerNPC> playernpcs = plugin.playernpcs;
  
  public NPCLookToPlayer() {
    // Runs on the main thread every tick, starting at once.
    plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, this, 0L, 1L);
  }

  @Override
  public void run() {
    for (Player all : Bukkit.getOnlinePlayers()) {
    	if (playernpcs.containsKey(all)) {
    		// Location.distance fails for locations in different worlds, so only players in
    		// "world" reach the distance check.
    		if (!all.getWorld().getName().equalsIgnoreCase("world")) {
    			continue;
    		}
    		if (all.getLocation().distance(playernpcs.get(all).getBrowser().getLocation()) <= 5.0D) {
           Vector direction = playernpcs.get(all).getBrowser().getLocation().clone().subtract(all.getLocation()).toVector();
           // Subtracting the player's location from the NPC's gives a vector pointing at the NPC;
           // negating it points from the NPC to the player, and setDirection turns that into the
           // yaw and pitch passed on.
           direction.multiply(-1);
           Location loc = all.getLocation().setDirection(direction);
           playernpcs.get(all).getBrowser().headRotation(all, loc.getYaw(), loc.getPitch());
           }
    	}
    }
  }
}

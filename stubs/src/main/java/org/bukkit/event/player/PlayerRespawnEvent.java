// Part of the server stand-in, see stubs/README.md.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Unlike Bukkit's, this stub keeps no bed-spawn flag.
 */
public class PlayerRespawnEvent extends PlayerEvent {
	private Location respawnLocation;

	public PlayerRespawnEvent(Player respawnPlayer, Location respawnLocation) {
		super(respawnPlayer);
		this.respawnLocation = respawnLocation;
	}

	public Location getRespawnLocation() {
		return respawnLocation;
	}

	public void setRespawnLocation(Location respawnLocation) {
		if (respawnLocation == null || respawnLocation.getWorld() == null)
			throw new IllegalArgumentException("Respawn location and its world can not be null");
		this.respawnLocation = respawnLocation;
	}

}

// Part of the server stand-in, see stubs/README.md.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * Unlike Bukkit's, this stub keeps no bed block.
 */
public class PlayerBedEnterEvent extends PlayerEvent implements Cancellable {
	private boolean cancel;

	public boolean isCancelled() {
		return cancel;
	}

	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	public PlayerBedEnterEvent(Player who) {
		super(who);
	}
}

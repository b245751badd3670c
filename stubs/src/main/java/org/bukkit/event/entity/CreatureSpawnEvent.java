// Part of the server stand-in, see stubs/README.md.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

/**
 * Unlike Bukkit's, this stub keeps no spawn reason.
 */
public class CreatureSpawnEvent extends EntityEvent implements Cancellable {
	private boolean cancel;

	public boolean isCancelled() {
		return cancel;
	}

	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	public CreatureSpawnEvent(Entity what) {
		super(what);
	}
}

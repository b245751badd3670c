// Part of the server stand-in, see stubs/README.md.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

/**
 * Unlike Bukkit's, this stub takes no new block state.
 */
public class BlockFadeEvent extends BlockEvent implements Cancellable {
	private boolean cancel;

	public boolean isCancelled() {
		return cancel;
	}

	public void setCancelled(boolean cancel) {
		this.cancel = cancel;
	}

	public BlockFadeEvent(Block block) {
		super(block);
	}
}

// Part of the server stand-in, see stubs/README.md.
package org.bukkit;

import java.util.List;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Only a few of Bukkit's World methods.
 */
public interface World {
	String getName();

	List<Player> getPlayers();

	Location getSpawnLocation();

	Block getBlockAt(int x, int y, int z);

	boolean isAutoSave();

	void setAutoSave(boolean value);

	boolean getKeepSpawnInMemory();

	void setKeepSpawnInMemory(boolean keepLoaded);

	void playEffect(Location location, Effect effect, int data);
}

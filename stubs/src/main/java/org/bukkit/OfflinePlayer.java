// Part of the server stand-in, see stubs/README.md.
package org.bukkit;

import java.util.UUID;
import org.bukkit.entity.Player;

public interface OfflinePlayer {
	String getName();

	UUID getUniqueId();

	Player getPlayer();
}

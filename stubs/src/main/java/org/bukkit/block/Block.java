// Part of the server stand-in, see stubs/README.md.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {
	Material getType();

	void setType(Material type);

	byte getData();

	void setData(byte data);

	Location getLocation();
}

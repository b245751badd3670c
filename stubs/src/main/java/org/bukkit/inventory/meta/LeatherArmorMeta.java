// Part of the server stand-in, see stubs/README.md.
package org.bukkit.inventory.meta;

import org.bukkit.Color;

public interface LeatherArmorMeta extends ItemMeta {
	Color getColor();

	void setColor(Color color);

	LeatherArmorMeta clone();
}

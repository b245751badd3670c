// Part of the server stand-in, see stubs/README.md.
package org.bukkit.inventory.meta;

public interface SkullMeta extends ItemMeta {
	SkullMeta clone();
}

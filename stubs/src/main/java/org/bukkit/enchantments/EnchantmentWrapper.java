// Part of the server stand-in, see stubs/README.md.
package org.bukkit.enchantments;

public class EnchantmentWrapper extends Enchantment {
	EnchantmentWrapper(int id, String name) {
		super(id, name);
	}
}

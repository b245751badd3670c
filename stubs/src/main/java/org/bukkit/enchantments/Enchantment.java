// Part of the server stand-in, see stubs/README.md.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

public abstract class Enchantment {
	private static final Map<String, Enchantment> byName = new HashMap<>();
	public static final Enchantment PROTECTION_ENVIRONMENTAL = new EnchantmentWrapper(0, "PROTECTION_ENVIRONMENTAL");
	public static final Enchantment DAMAGE_ALL = new EnchantmentWrapper(16, "DAMAGE_ALL");
	public static final Enchantment KNOCKBACK = new EnchantmentWrapper(19, "KNOCKBACK");
	public static final Enchantment DURABILITY = new EnchantmentWrapper(34, "DURABILITY");
	public static final Enchantment ARROW_INFINITE = new EnchantmentWrapper(51, "ARROW_INFINITE");
	private final int id;
	private final String name;

	Enchantment(int id, String name) {
		this.id = id;
		this.name = name;
		byName.put(name, this);
	}

	public String getName() {
		return name;
	}

	/**
	 * Only the five constants above are registered, so any other Bukkit enchantment name gives
	 * null here.
	 */
	public static Enchantment getByName(String name) {
		return byName.get(name);
	}

}

// Part of the server stand-in, see stubs/README.md.
package net.minecraft.server.v1_8_R3;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ItemStack {
	public int count;
	private final Item item;
	private int damage;
	private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

	public ItemStack(Item item) {
		this.item = item;
		count = 1;
	}

	public Item getItem() {
		return item;
	}

	/**
	 * Re-adding an enchantment replaces its level; the server's appends another entry.
	 */
	public void addEnchantment(Enchantment enchantment, int level) {
		enchantments.put(enchantment, level);
	}

	public ItemStack cloneItemStack() {
		ItemStack s = new ItemStack(item);
		s.count = count;
		s.damage = damage;
		s.enchantments.putAll(enchantments);
		return s;
	}

	public String toString() {
		return count + "x" + item.getName() + "@" + damage + (enchantments.isEmpty() ? "" : " " + enchantments);
	}
}

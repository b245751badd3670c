// Part of the server stand-in, see stubs/README.md.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftMetaItem;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable, ConfigurationSerializable {
	private Material type;
	private int amount;
	private short durability;
	private CraftMetaItem meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		if (type == null)
			throw new NullPointerException("type");
		this.type = type;
		this.amount = amount;
		this.durability = damage;
	}

	public ItemStack(ItemStack stack) {
		this(stack.type, stack.amount, stack.durability);
		setItemMeta(stack.meta);
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return durability;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	public ItemMeta getItemMeta() {
		return meta != null ? meta.clone() : CraftMetaItem.forType(type);
	}

	public boolean hasItemMeta() {
		return meta != null && !meta.isEmpty();
	}

	/**
	 * Bukkit returns false when the meta does not fit the item type; this stub stores any meta and
	 * always returns true.
	 */
	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta == null ? null : (CraftMetaItem) itemMeta.clone();
		return true;
	}

	public boolean isSimilar(ItemStack s) {
		return s != null && (s == this || s.type == type && s.durability == durability && s.hasItemMeta() == hasItemMeta() && (!hasItemMeta() || meta.equals(s.meta)));
	}

	public boolean equals(Object o) {
		return o instanceof ItemStack && isSimilar((ItemStack) o) && ((ItemStack) o).amount == amount;
	}

	/**
	 * Bukkit hashes the type id, while this stub hashes the enum constant, so the values differ.
	 */
	public int hashCode() {
		return ((31 + type.hashCode()) * 31 + amount) * 31 + durability + (hasItemMeta() ? meta.hashCode() : 0);
	}

	public ItemStack clone() {
		return new ItemStack(this);
	}

	public Map<String, Object> serialize() {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("type", type.name());
		if (durability != 0)
			m.put("damage", durability);
		if (amount != 1)
			m.put("amount", amount);
		if (hasItemMeta())
			m.put("meta", meta);
		return m;
	}

	public static ItemStack deserialize(Map<String, Object> args) {
		Material type = Material.getMaterial((String) args.get("type"));
		Object damage = args.get("damage"), amount = args.get("amount"), meta = args.get("meta");
		ItemStack s = new ItemStack(type, amount instanceof Number ? ((Number) amount).intValue() : 1, damage instanceof Number ? ((Number) damage).shortValue() : 0);
		if (meta instanceof ItemMeta)
			s.setItemMeta((ItemMeta) meta);
		return s;
	}
}

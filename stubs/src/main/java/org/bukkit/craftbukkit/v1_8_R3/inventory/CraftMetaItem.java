// Part of the server stand-in, see stubs/README.md.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.*;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftMetaItem implements ItemMeta {
	private String displayName;
	private List<String> lore;
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
	private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
	private boolean unbreakable;

	public static CraftMetaItem forType(Material type) {
		// Only leather armour and skulls get their own meta here; other non-air materials get
		// plain meta, where CraftBukkit has more kinds, such as books and potions.
		switch (type) {
		case AIR:
			return null;
		case LEATHER_HELMET:
		case LEATHER_CHESTPLATE:
		case LEATHER_LEGGINGS:
		case LEATHER_BOOTS:
			return new CraftMetaLeatherArmor();
		case SKULL_ITEM:
			return new CraftMetaSkull();
		default:
			return new CraftMetaItem();
		}
	}

	public boolean hasDisplayName() {
		return displayName != null && !displayName.isEmpty();
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public boolean hasLore() {
		return lore != null && !lore.isEmpty();
	}

	public List<String> getLore() {
		return lore == null ? null : new ArrayList<>(lore);
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<>(lore);
	}

	public Map<Enchantment, Integer> getEnchants() {
		return new LinkedHashMap<>(enchants);
	}

	/**
	 * The flag is ignored and any level is stored; CraftBukkit stores nothing and returns false
	 * for a level outside the enchantment's range unless the flag is true.
	 */
	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		Integer old = enchants.put(ench, level);
		return old == null || old != level;
	}

	public void addItemFlags(ItemFlag... itemFlags) {
		for (ItemFlag f : itemFlags)
			flags.add(f);
	}

	public Set<ItemFlag> getItemFlags() {
		return EnumSet.copyOf(flags);
	}

	public boolean isUnbreakable() {
		return unbreakable;
	}

	public Spigot spigot() {
		return new Spigot() {
			public void setUnbreakable(boolean value) {
				unbreakable = value;
			}

			public boolean isUnbreakable() {
				return unbreakable;
			}
		};
	}

	public boolean isEmpty() {
		return displayName == null && lore == null && enchants.isEmpty() && flags.isEmpty() && !unbreakable;
	}

	public CraftMetaItem clone() {
		try {
			CraftMetaItem c = (CraftMetaItem) super.clone();
			c.lore = lore == null ? null : new ArrayList<>(lore);
			c.enchants = new LinkedHashMap<>(enchants);
			c.flags = EnumSet.copyOf(flags);
			return c;
		} catch (CloneNotSupportedException e) {
			throw new Error(e);
		}
	}

	public boolean equals(Object o) {
		if (o == null || o.getClass() != getClass())
			return false;
		CraftMetaItem m = (CraftMetaItem) o;
		return Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore) && enchants.equals(m.enchants) && flags.equals(m.flags) && unbreakable == m.unbreakable;
	}

	public int hashCode() {
		return Objects.hash(displayName, lore, enchants, flags, unbreakable);
	}

	public Map<String, Object> serialize() {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("meta-type", this instanceof CraftMetaSkull ? "SKULL" : this instanceof CraftMetaLeatherArmor ? "LEATHER_ARMOR" : "UNSPECIFIC");
		if (displayName != null)
			m.put("display-name", displayName);
		if (lore != null)
			m.put("lore", new ArrayList<>(lore));
		if (!enchants.isEmpty()) {
			Map<String, Integer> e = new LinkedHashMap<>();
			for (Map.Entry<Enchantment, Integer> en : enchants.entrySet())
				e.put(en.getKey().getName(), en.getValue());
			m.put("enchants", e);
		}
		if (!flags.isEmpty()) {
			List<String> f = new ArrayList<>();
			for (ItemFlag flag : flags)
				f.add(flag.name());
			m.put("ItemFlags", f);
		}
		if (unbreakable)
			m.put("Unbreakable", true);
		return m;
	}

	public static CraftMetaItem deserialize(Map<String, Object> m) {
		Object type = m.get("meta-type");
		CraftMetaItem meta = "SKULL".equals(type) ? new CraftMetaSkull() : "LEATHER_ARMOR".equals(type) ? new CraftMetaLeatherArmor() : new CraftMetaItem();
		meta.load(m);
		return meta;
	}

	@SuppressWarnings("unchecked")
	void load(Map<String, Object> m) {
		displayName = (String) m.get("display-name");
		setLore((List<String>) m.get("lore"));
		Object e = m.get("enchants");
		if (e instanceof Map)
			for (Map.Entry<String, Integer> en : ((Map<String, Integer>) e).entrySet())
				enchants.put(Enchantment.getByName(en.getKey()), en.getValue());
		Object f = m.get("ItemFlags");
		if (f instanceof List)
			for (Object flag : (List<?>) f)
				flags.add(ItemFlag.valueOf(flag.toString()));
		unbreakable = Boolean.TRUE.equals(m.get("Unbreakable"));
	}
}

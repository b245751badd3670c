/*
 * Builds display items. The five short createCustom forms fill in damage value 0, no lore and no
 * glow, and pass on to the six-argument form, which sets the name, the optional lore and the glow.
 * getSkullByTextureURL builds a player head whose skin comes from a texture URL placed in a new
 * game profile.
 */
package de.pelvotra.privatebuildffa.utils;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * Builds named items. The forms that pass true glow: they carry an enchantment that HIDE_ENCHANTS
 * hides.
 */
public class ItemCreator {

	public ItemStack createCustom(Material material, int amount, String name) {
		return createCustom(material, amount, (short) 0, name, null, false);
	}

	public ItemStack createCustom(Material material, int amount, String name, List<String> lore) {
		return createCustom(material, amount, (short) 0, name, lore, false);
	}

	public ItemStack createCustom(Material material, int amount, String name, List<String> lore, boolean glow) {
		return createCustom(material, amount, (short) 0, name, lore, glow);
	}

	public ItemStack createCustom(Material material, int amount, short id, String name) {
		return createCustom(material, amount, id, name, null, false);
	}

	public ItemStack createCustom(Material material, int amount, short id, String name, List<String> lore) {
		return createCustom(material, amount, id, name, lore, false);
	}

	public ItemStack createCustom(Material material, int amount, short id, String name, List<String> lore, boolean glow) {
		// id becomes the item's damage value, which selects the variant of a material that has
		// several.
		ItemStack item = new ItemStack(material, amount, id);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		// A null lore leaves the new stack without any lore.
		if (lore != null) {
			meta.setLore(lore);
		}
		if (glow) {
			// The true argument lets the level ignore the enchantment's own level limit.
			meta.addEnchant(Enchantment.DURABILITY, 1, true);
			meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		}
		item.setItemMeta(meta);
		return item;
	}

	/**
	 * A player head (SKULL_ITEM:3) whose profile carries the textures property for that URL.
	 */
	public ItemStack getSkullByTextureURL(String url, int amount, String name) {
		ItemStack skull = new ItemStack(Material.SKULL_ITEM, amount, (short) 3);
		SkullMeta meta = (SkullMeta) skull.getItemMeta();
		// A fresh random UUID on each call gives each head its own profile; the profile name is
		// null.
		GameProfile profile = new GameProfile(UUID.randomUUID(), null);
		String textures = "{\"textures\":{\"SKIN\":{\"url\":\"" + url + "\"}}}";
		// The value of the textures property is the Base64 of the UTF-8 JSON, with the URL
		// inserted as it is.
		profile.getProperties().put("textures", new Property("textures", Base64.getEncoder().encodeToString(textures.getBytes(StandardCharsets.UTF_8))));
		try {
			Field field = meta.getClass().getDeclaredField("profile");
			field.setAccessible(true);
			field.set(meta, profile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		meta.setDisplayName(name);
		skull.setItemMeta(meta);
		return skull;
	}
}

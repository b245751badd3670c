// Part of the server stand-in, see stubs/README.md.
package org.bukkit.configuration.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.Color;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftMetaItem;
import org.bukkit.inventory.ItemStack;

public class ConfigurationSerialization {
	public static final String SERIALIZED_TYPE_KEY = "==";
	private static final Map<String, Class<? extends ConfigurationSerializable>> aliases = new LinkedHashMap<>();

	static {
		registerClass(ItemStack.class, "ItemStack");
		registerClass(Color.class, "Color");
		registerClass(CraftMetaItem.class, "ItemMeta");
	}

	public static void registerClass(Class<? extends ConfigurationSerializable> clazz, String alias) {
		aliases.put(alias, clazz);
	}

	public static String getAlias(Class<?> clazz) {
		for (Class<?> c = clazz; c != null; c = c.getSuperclass())
			for (Map.Entry<String, Class<? extends ConfigurationSerializable>> e : aliases.entrySet())
				if (e.getValue() == c)
					return e.getKey();
		return clazz.getName();
	}

	public static ConfigurationSerializable deserializeObject(Map<String, ?> args) {
		Class<? extends ConfigurationSerializable> clazz = aliases.get(String.valueOf(args.get(SERIALIZED_TYPE_KEY)));
		if (clazz == null)
			throw new IllegalArgumentException("Specified class does not exist ('" + args.get(SERIALIZED_TYPE_KEY) + "')");
		try {
			// Only static deserialize(Map) is tried and a failure throws; Bukkit also tries
			// valueOf(Map) and a Map constructor, logging failures and returning null.
			return (ConfigurationSerializable) clazz.getMethod("deserialize", Map.class).invoke(null, args);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("Could not call method 'deserialize' of " + clazz, e);
		}
	}
}

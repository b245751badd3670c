// Part of the server stand-in, see stubs/README.md.
package org.bukkit.util.io;

import com.google.common.collect.ImmutableMap;
import java.io.Serializable;
import java.util.Map;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;

final class Wrapper<T extends Map<String, ?> & Serializable> implements Serializable {
	private static final long serialVersionUID = -986209235411767547L;
	final T map;

	private Wrapper(T map) {
		this.map = map;
	}

	static Wrapper<ImmutableMap<String, ?>> newWrapper(ConfigurationSerializable obj) {
		return new Wrapper<ImmutableMap<String, ?>>(ImmutableMap.<String, Object>builder()
				.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY, ConfigurationSerialization.getAlias(obj.getClass())).putAll(obj.serialize()).build());
	}
}

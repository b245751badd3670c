// Part of the server stand-in, see stubs/README.md.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.configuration.serialization.ConfigurationSerializable;

public final class Color implements ConfigurationSerializable {
	private final int rgb;

	private Color(int rgb) {
		this.rgb = rgb;
	}

	public static Color fromRGB(int rgb) {
		if ((rgb >> 24) != 0)
			throw new IllegalArgumentException("Extrenuous data in: " + rgb);
		return new Color(rgb);
	}

	public Map<String, Object> serialize() {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("RED", rgb >> 16 & 255);
		m.put("GREEN", rgb >> 8 & 255);
		m.put("BLUE", rgb & 255);
		return m;
	}

	public static Color deserialize(Map<String, Object> m) {
		// A missing key throws NullPointerException here; Bukkit checks each value and throws
		// IllegalArgumentException.
		return fromRGB((Integer) m.get("RED") << 16 | (Integer) m.get("GREEN") << 8 | (Integer) m.get("BLUE"));
	}

	public boolean equals(Object o) {
		return o instanceof Color && ((Color) o).rgb == rgb;
	}

	public int hashCode() {
		return rgb;
	}

	public String toString() {
		return String.format("#%06X", rgb);
	}
}

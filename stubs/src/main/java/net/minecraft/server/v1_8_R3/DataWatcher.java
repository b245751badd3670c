// Part of the server stand-in, see stubs/README.md.
package net.minecraft.server.v1_8_R3;

import java.util.Map;
import java.util.TreeMap;

public class DataWatcher {
	private final Entity a;
	private final Map<Integer, Object> d = new TreeMap<>();

	public DataWatcher(Entity entity) {
		a = entity;
	}

	/**
	 * Unlike the server's, checks only for duplicate ids.
	 */
	public void a(int index, Object value) {
		if (d.containsKey(index))
			throw new IllegalArgumentException("Duplicate id value for " + index + "!");
		d.put(index, value);
	}

	public String toString() {
		return d.toString();
	}
}

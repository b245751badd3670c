// Part of the server stand-in, see stubs/README.md.
package org.bukkit.configuration;

import java.util.*;

public class MemorySection implements ConfigurationSection {
	protected final Map<String, Object> map = new LinkedHashMap<>();
	private final MemoryConfiguration root;
	private final String fullPath;

	protected MemorySection() {
		root = (MemoryConfiguration) this;
		fullPath = "";
	}

	protected MemorySection(MemorySection parent, String key) {
		root = parent.root;
		fullPath = parent.fullPath.isEmpty() ? key : parent.fullPath + "." + key;
	}

	private static String[] parts(String path) {
		List<String> l = new ArrayList<>();
		for (String s : path.split("\\."))
			if (!s.isEmpty())
				l.add(s);
		return l.toArray(new String[0]);
	}

	private MemorySection defaultSection() {
		Object d = root.defaults == null ? null : root.defaults.get(fullPath, null);
		return d instanceof MemorySection ? (MemorySection) d : null;
	}

	private boolean copyDefaults() {
		return root.options != null && root.options.copyDefaults();
	}

	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		MemorySection d = defaultSection();
		if (d != null && copyDefaults())
			keys.addAll(d.getKeys(deep));
		for (Map.Entry<String, Object> e : map.entrySet()) {
			keys.add(e.getKey());
			if (deep && e.getValue() instanceof MemorySection)
				for (String k : ((MemorySection) e.getValue()).getKeys(true))
					keys.add(e.getKey() + "." + k);
		}
		return keys;
	}

	public Map<String, Object> getValues(boolean deep) {
		Map<String, Object> values = new LinkedHashMap<>();
		MemorySection d = defaultSection();
		if (d != null && copyDefaults())
			values.putAll(d.getValues(deep));
		for (Map.Entry<String, Object> e : map.entrySet())
			values.put(e.getKey(), deep && e.getValue() instanceof MemorySection ? ((MemorySection) e.getValue()).getValues(true) : e.getValue());
		return values;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public Object get(String path) {
		Object v = get(path, null);
		if (v == null && root.defaults != null)
			v = root.defaults.get(fullPath.isEmpty() ? path : fullPath + "." + path, null);
		return v;
	}

	public Object get(String path, Object def) {
		if (path.replace(".", "").isEmpty())
			return this;
		MemorySection s = this;
		String[] p = parts(path);
		for (int i = 0; i < p.length - 1; i++) {
			Object o = s.map.get(p[i]);
			if (!(o instanceof MemorySection))
				return def;
			s = (MemorySection) o;
		}
		Object v = s.map.get(p[p.length - 1]);
		return v == null ? def : v;
	}

	public void set(String path, Object value) {
		MemorySection s = this;
		// An empty path ends in ArrayIndexOutOfBoundsException here; Bukkit rejects it with
		// IllegalArgumentException.
		String[] p = parts(path);
		for (int i = 0; i < p.length - 1; i++) {
			Object o = s.map.get(p[i]);
			if (!(o instanceof MemorySection)) {
				if (value == null)
					return;
				s.map.put(p[i], o = new MemorySection(s, p[i]));
			}
			s = (MemorySection) o;
		}
		String key = p[p.length - 1];
		if (value == null)
			s.map.remove(key);
		else if (value instanceof Map) {
			// Any Map value is stored as a new section of its entries, while Bukkit's set stores
			// the Map itself and leaves that to createSection.
			MemorySection c = new MemorySection(s, key);
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
				c.set(String.valueOf(e.getKey()), e.getValue());
			s.map.put(key, c);
		} else
			s.map.put(key, value);
	}

	public ConfigurationSection createSection(String path) {
		set(path, new LinkedHashMap<>());
		return (ConfigurationSection) get(path, null);
	}

	public String getString(String path) {
		Object v = get(path);
		return v == null ? null : v.toString();
	}

	public int getInt(String path) {
		Object v = get(path);
		// In this and getDouble, a stored value that is not a Number gives 0, where Bukkit falls
		// back to the default if that is a Number.
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	public double getDouble(String path) {
		Object v = get(path);
		return v instanceof Number ? ((Number) v).doubleValue() : 0;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object v = get(path, null);
		if (v != null)
			return v instanceof ConfigurationSection ? (ConfigurationSection) v : null;
		return get(path) instanceof ConfigurationSection ? createSection(path) : null;
	}

	public void addDefault(String path, Object value) {
		root.addDefault(fullPath.isEmpty() ? path : fullPath + "." + path, value);
	}

	public String toString() {
		return getClass().getSimpleName() + "[path='" + fullPath + "', root='" + root.getClass().getSimpleName() + "']";
	}
}

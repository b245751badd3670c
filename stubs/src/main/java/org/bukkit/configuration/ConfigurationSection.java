// Part of the server stand-in, see stubs/README.md.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
	Set<String> getKeys(boolean deep);

	boolean contains(String path);

	Object get(String path);

	Object get(String path, Object def);

	void set(String path, Object value);

	String getString(String path);

	int getInt(String path);

	double getDouble(String path);

	ConfigurationSection getConfigurationSection(String path);

	ConfigurationSection createSection(String path);

	void addDefault(String path, Object value);
}

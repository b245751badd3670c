// Part of the server stand-in, see stubs/README.md.
package org.bukkit.configuration;

public class MemoryConfiguration extends MemorySection {
	protected MemoryConfiguration defaults;
	protected ConfigurationOptions options;

	public void addDefault(String path, Object value) {
		if (defaults == null)
			defaults = new MemoryConfiguration();
		defaults.set(path, value);
	}

	public MemoryConfiguration getDefaults() {
		return defaults;
	}

	/**
	 * Bukkit returns MemoryConfigurationOptions here, not the base class.
	 */
	public ConfigurationOptions options() {
		if (options == null)
			options = new ConfigurationOptions();
		return options;
	}
}

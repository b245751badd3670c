// Part of the server stand-in, see stubs/README.md.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
	private final String name, version, main;
	private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream stream) {
		Map<String, Object> map = new Yaml().load(stream);
		// Bukkit throws the checked InvalidDescriptionException here and also checks the name's
		// characters; this stub throws IllegalArgumentException.
		if (map == null || map.get("name") == null || map.get("version") == null || map.get("main") == null)
			throw new IllegalArgumentException("plugin.yml needs name, version and main");
		name = map.get("name").toString();
		version = map.get("version").toString();
		main = map.get("main").toString();
		if (map.get("commands") instanceof Map)
			for (Map.Entry<?, ?> e : ((Map<?, ?>) map.get("commands")).entrySet())
				commands.put(e.getKey().toString(), (Map<String, Object>) e.getValue());
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	public Map<String, Map<String, Object>> getCommands() {
		return commands;
	}

	public String getFullName() {
		return name + " v" + version;
	}
}

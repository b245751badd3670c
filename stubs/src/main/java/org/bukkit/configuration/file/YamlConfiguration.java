// Part of the server stand-in, see stubs/README.md.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	public String saveToString() {
		DumperOptions o = new DumperOptions();
		o.setIndent(2);
		o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		// No header is written before the dump, unlike Bukkit.
		String dump = new Yaml(o).dump(plain(this));
		return dump.equals("{}\n") ? "" : dump;
	}

	private static Map<String, Object> plain(MemorySection s) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (Map.Entry<String, Object> e : s.getValues(false).entrySet())
			m.put(e.getKey(), e.getValue() instanceof MemorySection ? plain((MemorySection) e.getValue()) : e.getValue());
		return m;
	}

	public void loadFromString(String contents) {
		// YAML errors escape as SnakeYAML exceptions and a non-map top level as
		// IllegalArgumentException; Bukkit wraps both in the checked
		// InvalidConfigurationException.
		Object data = new Yaml().load(contents);
		if (data instanceof Map)
			for (Map.Entry<?, ?> e : ((Map<?, ?>) data).entrySet())
				set(String.valueOf(e.getKey()), e.getValue());
		else if (data != null)
			throw new IllegalArgumentException("Top level is not a Map.");
	}

	public YamlConfigurationOptions options() {
		if (options == null)
			options = new YamlConfigurationOptions();
		return (YamlConfigurationOptions) options;
	}

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.isFile())
			try {
				config.loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			} catch (IOException | RuntimeException e) {
				System.err.println("Cannot load " + file);
				e.printStackTrace();
			}
		return config;
	}
}

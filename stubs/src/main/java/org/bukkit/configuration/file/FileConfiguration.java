// Part of the server stand-in, see stubs/README.md.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.bukkit.configuration.MemoryConfiguration;

public abstract class FileConfiguration extends MemoryConfiguration {
	/**
	 * A null file gives NullPointerException here; Bukkit throws IllegalArgumentException.
	 */
	public void save(File file) throws IOException {
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null)
			parent.mkdirs();
		Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}

	public abstract String saveToString();

	public FileConfigurationOptions options() {
		if (options == null)
			options = new FileConfigurationOptions();
		return (FileConfigurationOptions) options;
	}
}

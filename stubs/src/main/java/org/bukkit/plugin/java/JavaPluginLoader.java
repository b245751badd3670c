// Part of the server stand-in, see stubs/README.md.
package org.bukkit.plugin.java;

import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {
	private final Server server;

	public JavaPluginLoader(Server server) {
		this.server = server;
	}

	/**
	 * Failures propagate as raw exceptions here, where Bukkit wraps them in
	 * InvalidPluginException.
	 */
	public JavaPlugin loadPlugin(File file) throws Exception {
		PluginDescriptionFile description;
		try (JarFile jar = new JarFile(file)) {
			ZipEntry entry = jar.getEntry("plugin.yml");
			if (entry == null)
				throw new IOException("Jar does not contain plugin.yml");
			try (InputStream in = jar.getInputStream(entry)) {
				description = new PluginDescriptionFile(in);
			}
		}
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		try {
			Object plugin = Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
			if (!(plugin instanceof JavaPlugin))
				throw new IllegalArgumentException("main class " + description.getMain() + " does not extend JavaPlugin");
			((JavaPlugin) plugin).init(server, description, new File(file.getParentFile(), description.getName()), loader);
			return (JavaPlugin) plugin;
		} catch (Exception e) {
			loader.close();
			throw e;
		}
	}

	public List<Command> getCommands(JavaPlugin plugin) {
		return plugin.commands;
	}

	/**
	 * Only flips the enabled flag; Bukkit also fires PluginEnableEvent.
	 */
	public void enablePlugin(JavaPlugin plugin) {
		plugin.setEnabled(true);
	}

	/**
	 * Bukkit also fires PluginDisableEvent here.
	 */
	public void disablePlugin(JavaPlugin plugin) {
		try {
			plugin.setEnabled(false);
		} finally {
			if (plugin.classLoader instanceof URLClassLoader)
				try {
					((URLClassLoader) plugin.classLoader).close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}
}

// Part of the server stand-in, see stubs/README.md.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
	private boolean isEnabled;
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder, configFile;
	private FileConfiguration newConfig;
	List<Command> commands;
	ClassLoader classLoader;

	final void init(Server server, PluginDescriptionFile description, File dataFolder, ClassLoader classLoader) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.classLoader = classLoader;
		configFile = new File(dataFolder, "config.yml");
		commands = PluginCommandYamlParser.parse(this);
	}

	public final String getName() {
		return description.getName();
	}

	public final PluginDescriptionFile getDescription() {
		return description;
	}

	public final Server getServer() {
		return server;
	}

	public final boolean isEnabled() {
		return isEnabled;
	}

	protected final void setEnabled(boolean enabled) {
		if (isEnabled != enabled) {
			isEnabled = enabled;
			if (enabled)
				onEnable();
			else
				onDisable();
		}
	}

	/**
	 * Unlike Bukkit, no defaults from the plugin jar's config.yml are applied when the file is
	 * first loaded.
	 */
	public FileConfiguration getConfig() {
		if (newConfig == null)
			newConfig = YamlConfiguration.loadConfiguration(configFile);
		return newConfig;
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			// Bukkit logs this failure to the plugin's logger instead.
			Bukkit.getConsoleSender().sendMessage("Could not save config to " + configFile + ": " + e);
		}
	}

	public PluginCommand getCommand(String name) {
		for (Command c : commands)
			if (c.getName().equalsIgnoreCase(name) || c.getAliases().contains(name.toLowerCase()))
				return (PluginCommand) c;
		return null;
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}

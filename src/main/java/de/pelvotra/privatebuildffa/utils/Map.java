/*
 * Represents an arena kept under "Arenas.<name>" in the plugin config, where the Builder key marks
 * that the arena exists. Spawn and death locations are written through ConfigUtil to the Spawn and
 * Death subpaths, and playable checks that those and the Item and ID keys are present. The
 * constructor loads only the builder, so getSpawn and getDeath return null until the setters run
 * on this instance. copyWorldFolder copies a world directory recursively.
 */
package de.pelvotra.privatebuildffa.utils;

import com.google.common.io.Files;

import de.pelvotra.privatebuildffa.main.Main;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;

public class Map {

	private Main plugin = Main.plugin;
	private String name, builder;
	private Location Spawn, Death;

	public Map(String name) {
		this.name = name;
		// Builder stays null for an arena that is not yet in the config.
		if (exists()) {
			builder = plugin.getConfig().getString("Arenas." + name + ".Builder");
		}
	}

	public void create(String builder) {
		this.builder = builder;
		plugin.getConfig().set("Arenas." + name + ".Builder", builder);
		plugin.saveConfig();
	}

	public boolean exists() {
		// Existence depends on the Builder key alone, which only create writes here.
		if (plugin.getConfig().getString("Arenas." + name + ".Builder") != null) {
			return true;
		} else {
			return false;
		}
	}

	public boolean playable() {
		// getConfigurationSection returns null when "Arenas.<name>" is absent, so the arena must
		// exist before this is called. Item and ID are the key names ConfigUtil.saveItem writes
		// under its root.
		ConfigurationSection configSection = plugin.getConfig().getConfigurationSection("Arenas." + name);
		if (!configSection.contains("Spawn")) {
			return false;
		} else if (!configSection.contains("Death")) {
			return false;
		} else if (!configSection.contains("Item")) {
			return false;
		} else if (!configSection.contains("ID")) {
			return false;
		} else {
			return true;
		}
	}

	public void setSpawnLocation(Location location) {
		this.Spawn = location;
		new ConfigUtil(location, "Arenas." + name + ".Spawn").saveLocation();
		plugin.saveConfig();
	}

	public void setDeathLocation(Location location) {
		this.Death = location;
		new ConfigUtil(location, "Arenas." + name + ".Death").saveLocation();
		plugin.saveConfig();
	}

	public String getName() {
		return name;
	}

	public String getBuilder() {
		return builder;
	}

	public Location getSpawn() {
		return Spawn;
	}
	
	public Location getDeath() {
		return Death;
	}
	
	public void copyWorldFolder(File from, File to) {
		try {
			ArrayList<String> ignore = new ArrayList<String>();
			ignore.add("uid.dat");
			ignore.add("session.lock");
			// The ignore check applies to names at every depth, so a file called uid.dat in any
			// subfolder is skipped too. Example: a world holding level.dat, region/ and uid.dat
			// copies level.dat and region/ but not uid.dat.
			if (!ignore.contains(from.getName())) {
				if (from.isDirectory()) {
					if (!to.exists())
						to.mkdirs();
					String files[] = from.list();
					for (String file : files) {
						File srcFile = new File(from, file);
						File destFile = new File(to, file);
						copyWorldFolder(srcFile, destFile);
					}
				} else {
					// Guava's Files.copy writes the bytes of one file into the target.
					Files.copy(from, to);
				}
			}
		} catch (Exception e) {
			// Each recursive call has its own try, so one failing file is reported and its
			// siblings are still copied.
			e.printStackTrace();
		}
	}

}

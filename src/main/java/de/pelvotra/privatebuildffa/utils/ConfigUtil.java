/*
 * Stores and reads values under one path prefix, root, in the plugin's config: an item as its
 * material name plus durability, or a location as world name, coordinates, yaw and pitch. Which
 * constructor is used decides which field is filled, so saveItem needs the ItemStack constructor,
 * saveLocation needs the Location one, and the root-only constructor suits the loaders and
 * resetLocation. Every write ends with saveConfig, so changes reach disk at once.
 */
package de.pelvotra.privatebuildffa.utils;

import de.pelvotra.privatebuildffa.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

public class ConfigUtil {

	/**
	 * Copied from the static Main.plugin when the instance is built, so that must already be set
	 * or every method throws on the null reference.
	 */
	private Main plugin = Main.plugin;
	private Location location;
	private ItemStack it;
	private String root;
	public ConfigUtil(String root) {
		this.root = root;
	}
	public ConfigUtil(Location location, String root) {
		this.location = location;
		this.root = root;
	}
	
	public ConfigUtil(ItemStack it, String root){
		this.it = it;
		this.root = root;
	}
	
	public void saveItem(){
		FileConfiguration config = plugin.getConfig();
		
		// The material is kept as its name and the durability under ID, the same two keys getItem
		// and getID read back.
		config.set(root + ".Item", it.getType().toString());
		config.set(root + ".ID", it.getDurability());
		plugin.saveConfig();
	}
	
	public String getItem(){
		FileConfiguration config = plugin.getConfig();
		// Returns the stored material name, or null when root is missing or the second check on
		// root finds no string.
		if(config.contains(root)){
			if(config.getString(root) != null){
				return config.getString(root + ".Item");
			}else{
				return null;
			}
		}else{
			return null;
		}
	}
	
	/**
	 * Same checks as getItem, but the fallback when either fails is 2 rather than null.
	 */
	public int getID(){
		FileConfiguration config = plugin.getConfig();
		if(config.contains(root)){
			if(config.getString(root) != null){
				return config.getInt(root + ".ID");
			}else{
				return 2;
			}
		}else{
			return 2;
		}
	}

	public void saveLocation() {
		FileConfiguration config = plugin.getConfig();
		
		// The world is stored by name and looked up again by name in loadLocation.
		config.set(root + ".World", location.getWorld().getName());
		config.set(root + ".X", location.getX());
		config.set(root + ".Y", location.getY());
		config.set(root + ".Z", location.getZ());
		config.set(root + ".Yaw", location.getYaw());
		config.set(root + ".Pitch", location.getPitch());
		
		plugin.saveConfig();
	}

	public Location loadLocation() {

		FileConfiguration config = plugin.getConfig();
		if (config.contains(root)) {
			// Presence of the World key decides whether a location is stored, since resetLocation
			// clears the keys but can leave root itself behind. Bukkit.getWorld gives null for a
			// world that is not loaded, so the result may carry a null world.
			if (config.getString(root + ".World") != null) {
				World world = Bukkit.getWorld(config.getString(root + ".World"));
				double x = config.getDouble(root + ".X");
				double y = config.getDouble(root + ".Y");
				double z = config.getDouble(root + ".Z");
				// Yaw and pitch are floats on Location but are read as doubles, hence the casts.
				float yaw = (float) config.getDouble(root + ".Yaw");
				float pitch = (float) config.getDouble(root + ".Pitch");
				return new Location(world, x, y, z, yaw, pitch);
			} else {
				return null;
			}
		} else {
			return null;
		}

	}
	
	/**
	 * Setting each key to null removes it, so loadLocation then returns null even if the empty
	 * root section remains.
	 */
	public void resetLocation(){
		FileConfiguration config = plugin.getConfig();
		
		config.set(root + ".World", null);
		config.set(root + ".X", null);
		config.set(root + ".Y", null);
		config.set(root + ".Z", null);
		config.set(root + ".Yaw", null);
		config.set(root + ".Pitch", null);
		
		plugin.saveConfig();
	}

}

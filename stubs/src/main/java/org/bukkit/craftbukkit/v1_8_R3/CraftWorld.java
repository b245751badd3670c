// Part of the server stand-in, see stubs/README.md.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.*;
import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class CraftWorld implements World {
	private final CraftServer server;
	private final String name;
	private final Map<String, Material> types = new HashMap<>();
	private final Map<String, Byte> data = new HashMap<>();
	private final net.minecraft.server.v1_8_R3.World handle = new net.minecraft.server.v1_8_R3.World(this);
	private boolean autoSave = true, keepSpawnInMemory = true;

	public CraftWorld(CraftServer server, String name) {
		this.server = server;
		this.name = name;
	}

	public net.minecraft.server.v1_8_R3.World getHandle() {
		return handle;
	}

	public String getName() {
		return name;
	}

	public List<Player> getPlayers() {
		List<Player> list = new ArrayList<>();
		for (Player p : server.getOnlinePlayers())
			if (p.getWorld() == this)
				list.add(p);
		return list;
	}

	public Location getSpawnLocation() {
		// Always this fixed point; CraftBukkit returns the spawn stored with the world, which
		// setSpawnLocation can move.
		return new Location(this, 0.5, 100, 0.5);
	}

	public Block getBlockAt(int x, int y, int z) {
		return new CraftBlock(x, y, z);
	}

	public boolean isAutoSave() {
		return autoSave;
	}

	public void setAutoSave(boolean value) {
		autoSave = value;
	}

	public boolean getKeepSpawnInMemory() {
		return keepSpawnInMemory;
	}

	public void setKeepSpawnInMemory(boolean keepLoaded) {
		keepSpawnInMemory = keepLoaded;
	}

	public void playEffect(Location location, Effect effect, int data) {
		// Sent to every player in the world; CraftBukkit only reaches players within 64 blocks.
		for (Player p : getPlayers())
			((CraftPlayer) p).playEffect(location, effect, data);
	}

	public class CraftBlock implements Block {
		private final int x, y, z;
		private final String key;

		CraftBlock(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
			key = x + "," + y + "," + z;
		}

		public Material getType() {
			return types.getOrDefault(key, Material.AIR);
		}

		public void setType(Material type) {
			data.remove(key);
			if (type == Material.AIR)
				types.remove(key);
			else
				types.put(key, type);
		}

		public byte getData() {
			return data.getOrDefault(key, (byte) 0);
		}

		public void setData(byte value) {
			if (getType() != Material.AIR)
				data.put(key, value);
		}

		public Location getLocation() {
			return new Location(CraftWorld.this, x, y, z);
		}

		public String toString() {
			return getType() + ":" + getData();
		}
	}
}

// Part of the server stand-in, see stubs/README.md.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import org.bukkit.*;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.craftbukkit.v1_8_R3.scheduler.CraftScheduler;
import org.bukkit.craftbukkit.v1_8_R3.scoreboard.CraftScoreboard;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.SimplePluginManager;

public final class CraftServer implements Server {
	public final PrintStream out;
	private final File container;
	private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
	private final Map<String, CraftWorld> worlds = new LinkedHashMap<>();
	private final Set<String> ops = new HashSet<>();
	private final SimplePluginManager pluginManager;
	private final CraftScheduler scheduler;
	private final CraftScoreboard.Manager scoreboardManager = new CraftScoreboard.Manager();
	private final ConsoleCommandSender console = new ConsoleCommandSender() {
		public void sendMessage(String message) {
			out.println("[console] " + message);
		}

		public String getName() {
			return "CONSOLE";
		}

		public boolean hasPermission(String name) {
			return true;
		}
	};
	private int entityIds;

	public CraftServer(PrintStream out, File container) {
		this.out = out;
		this.container = container;
		Bukkit.setServer(this);
		scheduler = new CraftScheduler(out);
		pluginManager = new SimplePluginManager(this, out);
		createWorld(new WorldCreator("world"));
	}

	public void start() {
		File plugins = new File(container, "plugins");
		plugins.mkdirs();
		pluginManager.loadPlugins(plugins);
		pluginManager.enablePlugins();
	}

	public void stop() {
		pluginManager.disablePlugins();
		for (CraftPlayer p : new ArrayList<>(players.values()))
			p.kickPlayer("Server closed");
	}

	public <T extends Event> T call(T event) {
		pluginManager.callEvent(event);
		return event;
	}

	/**
	 * One tick: the scheduler's tasks, then each player's open container is closed when the
	 * player may no longer use it.
	 */
	public void tick() {
		scheduler.tick();
		for (CraftPlayer p : new ArrayList<>(players.values()))
			if (p.getHandle().activeContainer != null && !p.getHandle().activeContainer.a(p.getHandle()))
				p.closeInventory();
	}

	public void broadcast(String message) {
		console.sendMessage(message);
		for (CraftPlayer p : players.values())
			p.sendMessage(message);
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		return pluginManager.dispatchCommand(sender, commandLine);
	}

	public void setOp(String name) {
		ops.add(name.toLowerCase());
	}

	public boolean isOp(String name) {
		return ops.contains(name.toLowerCase());
	}

	public CraftPlayer join(String name) {
		CraftPlayer p = new CraftPlayer(this, name, ++entityIds, getWorlds().get(0).getSpawnLocation());
		players.put(name.toLowerCase(), p);
		PlayerJoinEvent e = call(new PlayerJoinEvent(p, "\u00a7e" + name + " joined the game"));
		if (e.getJoinMessage() != null && !e.getJoinMessage().isEmpty())
			broadcast(e.getJoinMessage());
		return p;
	}

	public void remove(CraftPlayer p) {
		players.values().remove(p);
	}

	public CraftPlayer getPlayerExact(String name) {
		return players.get(name.toLowerCase());
	}

	public CraftPlayer getPlayer(int entityId) {
		for (CraftPlayer p : players.values())
			if (p.getEntityId() == entityId)
				return p;
		return null;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return Collections.unmodifiableList(new ArrayList<>(players.values()));
	}

	public Player getPlayer(String name) {
		Player found = getPlayerExact(name);
		int delta = Integer.MAX_VALUE;
		if (found == null)
			for (Player p : players.values())
				if (p.getName().toLowerCase().startsWith(name.toLowerCase()) && p.getName().length() - name.length() < delta) {
					found = p;
					delta = p.getName().length() - name.length();
				}
		return found;
	}

	public World getWorld(String name) {
		return worlds.get(name.toLowerCase());
	}

	public List<World> getWorlds() {
		return new ArrayList<>(worlds.values());
	}

	public World createWorld(WorldCreator creator) {
		// No WorldInitEvent or WorldLoadEvent is fired here, unlike CraftBukkit's createWorld.
		World w = getWorld(creator.name());
		if (w != null)
			return w;
		File folder = new File(container, creator.name());
		File level = new File(folder, "level.dat");
		if (!level.exists())
			try {
				folder.mkdirs();
				// The level.dat written here is plain text, not the gzipped NBT the game writes,
				// and an existing file is never read.
				Files.write(level.toPath(), ("LevelName: " + creator.name() + "\nMapFeatures: " + creator.generateStructures() + "\n").getBytes(StandardCharsets.UTF_8));
			} catch (IOException e) {
				throw new IllegalStateException("Cannot create world " + creator.name(), e);
			}
		CraftWorld world = new CraftWorld(this, creator.name());
		worlds.put(creator.name().toLowerCase(), world);
		return world;
	}

	public boolean unloadWorld(World world, boolean save) {
		// Unlike CraftBukkit, no WorldUnloadEvent is fired and save is ignored; the first world, a
		// world with players and an unregistered world are refused.
		if (world == null || worlds.get(world.getName().toLowerCase()) != world || getWorlds().get(0) == world || !world.getPlayers().isEmpty())
			return false;
		worlds.remove(world.getName().toLowerCase());
		return true;
	}

	public SimplePluginManager getPluginManager() {
		return pluginManager;
	}

	public CraftScheduler getScheduler() {
		return scheduler;
	}

	public CraftScoreboard.Manager getScoreboardManager() {
		return scoreboardManager;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		if (size % 9 != 0)
			throw new IllegalArgumentException("Chests must have a size that is a multiple of 9!");
		// The owner is not passed on, so the inventory cannot report it as holder; in Bukkit,
		// getHolder returns the owner given here.
		return new CraftInventory(InventoryType.CHEST, size, title);
	}

	public Inventory createInventory(InventoryHolder owner, InventoryType type) {
		// The owner is not passed on here either.
		return new CraftInventory(type, type.getDefaultSize(), type.getDefaultTitle());
	}
}

// Part of the server stand-in, see stubs/README.md.
package org.bukkit.plugin;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public final class SimplePluginManager implements PluginManager {
	private final Server server;
	private final PrintStream out;
	private final JavaPluginLoader loader;
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final Map<String, Command> commands = new LinkedHashMap<>();

	public SimplePluginManager(Server server, PrintStream out) {
		this.server = server;
		this.out = out;
		loader = new JavaPluginLoader(server);
		HandlerList.unregisterAll();
	}

	public void loadPlugins(File directory) {
		File[] files = directory.listFiles((d, n) -> n.endsWith(".jar"));
		if (files == null)
			return;
		Arrays.sort(files);
		for (File f : files)
			try {
				plugins.add(loader.loadPlugin(f));
			} catch (Throwable e) {
				out.println("Could not load '" + f.getPath() + "' in folder '" + directory.getPath() + "'");
				e.printStackTrace(out);
			}
	}

	public void enablePlugins() {
		for (JavaPlugin p : plugins) {
			for (Command c : loader.getCommands(p)) {
				String prefix = p.getName().toLowerCase() + ":";
				for (String label : concat(c.getName(), c.getAliases())) {
					commands.putIfAbsent(label.toLowerCase(), c);
					commands.putIfAbsent(prefix + label.toLowerCase(), c);
				}
			}
			out.println("Enabling " + p.getDescription().getFullName());
			try {
				loader.enablePlugin(p);
			} catch (Throwable e) {
				out.println("Error occurred while enabling " + p.getDescription().getFullName());
				e.printStackTrace(out);
				disablePlugin(p);
			}
		}
	}

	private static List<String> concat(String name, List<String> aliases) {
		List<String> l = new ArrayList<>(aliases);
		l.add(0, name);
		return l;
	}

	public void disablePlugins() {
		for (int i = plugins.size() - 1; i >= 0; i--)
			disablePlugin(plugins.get(i));
	}

	private void disablePlugin(JavaPlugin p) {
		if (!p.isEnabled())
			return;
		out.println("Disabling " + p.getDescription().getFullName());
		try {
			loader.disablePlugin(p);
		} catch (Throwable e) {
			out.println("Error occurred while disabling " + p.getDescription().getFullName());
			e.printStackTrace(out);
		}
		server.getScheduler().cancelTasks(p);
		HandlerList.unregisterAll(p);
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] split = commandLine.split(" ");
		String label = split[0].toLowerCase();
		Command command = commands.get(label);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		try {
			command.execute(sender, label, Arrays.copyOfRange(split, 1, split.length));
		} catch (Throwable e) {
			out.println("Unhandled exception executing command '" + label + "'");
			e.printStackTrace(out);
			sender.sendMessage("An internal error occurred while attempting to perform this command");
		}
		return true;
	}

	/**
	 * Bukkit calls only the handlers in the event's own HandlerList, sorted by priority; here
	 * every listener from the static HandlerList list is offered the event, and each filters by
	 * parameter type, with no priority order.
	 */
	public void callEvent(Event event) {
		for (RegisteredListener r : HandlerList.getRegisteredListeners())
			if (r.getPlugin().isEnabled())
				try {
					r.callEvent(event);
				} catch (Throwable e) {
					out.println("Could not pass event " + event.getEventName() + " to " + r.getPlugin().getDescription().getFullName());
					e.printStackTrace(out);
				}
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		// Bukkit throws IllegalPluginAccessException here; this stub throws IllegalStateException.
		if (!plugin.isEnabled())
			throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
		Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
		methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
		// Bukkit logs an invalid-signature error for a handler that does not take a single Event;
		// this stub skips it silently.
		for (Method m : methods)
			if (m.getAnnotation(EventHandler.class) != null && !m.isBridge() && !m.isSynthetic() && m.getParameterTypes().length == 1
					&& Event.class.isAssignableFrom(m.getParameterTypes()[0]))
				HandlerList.register(new RegisteredListener(listener, plugin, m));
	}
}

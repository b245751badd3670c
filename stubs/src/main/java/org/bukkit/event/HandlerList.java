// Part of the server stand-in, see stubs/README.md.
package org.bukkit.event;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
	/**
	 * One global list in registration order; Bukkit keeps a priority-sorted list for each event
	 * type.
	 */
	private static final List<RegisteredListener> handlers = new ArrayList<>();

	public static synchronized void register(RegisteredListener listener) {
		handlers.add(listener);
	}

	public static synchronized RegisteredListener[] getRegisteredListeners() {
		return handlers.toArray(new RegisteredListener[0]);
	}

	public static synchronized void unregisterAll() {
		handlers.clear();
	}

	public static synchronized void unregisterAll(Plugin plugin) {
		handlers.removeIf(r -> r.getPlugin() == plugin);
	}

	public static synchronized void unregisterAll(Listener listener) {
		handlers.removeIf(r -> r.getListener() == listener);
	}
}

// Part of the server stand-in, see stubs/README.md.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {
	void callEvent(Event event);

	void registerEvents(Listener listener, Plugin plugin);
}

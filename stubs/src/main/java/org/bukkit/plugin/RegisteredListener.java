// Part of the server stand-in, see stubs/README.md.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public class RegisteredListener {
	private final Listener listener;
	private final Plugin plugin;
	private final Method method;

	public RegisteredListener(Listener listener, Plugin plugin, Method method) {
		this.listener = listener;
		this.plugin = plugin;
		this.method = method;
		method.setAccessible(true);
	}

	public Listener getListener() {
		return listener;
	}

	public Plugin getPlugin() {
		return plugin;
	}

	/**
	 * Unlike Bukkit, no priority applies and ignoreCancelled is never honoured.
	 */
	public void callEvent(Event event) throws Throwable {
		if (!method.getParameterTypes()[0].isInstance(event))
			return;
		try {
			method.invoke(listener, event);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}
}

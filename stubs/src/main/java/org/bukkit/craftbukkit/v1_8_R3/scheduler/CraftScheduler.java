// Part of the server stand-in, see stubs/README.md.
package org.bukkit.craftbukkit.v1_8_R3.scheduler;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class CraftScheduler implements BukkitScheduler {
	private final PrintStream out;
	private final List<Task> tasks = new ArrayList<>();
	private long tick;
	private int ids;

	public CraftScheduler(PrintStream out) {
		this.out = out;
	}

	private Task add(Plugin plugin, Runnable r, long delay, long period) {
		// A disabled plugin gets IllegalArgumentException here, not CraftBukkit's
		// IllegalPluginAccessException, and a null task is not rejected.
		if (plugin == null || !plugin.isEnabled())
			throw new IllegalArgumentException("Plugin attempted to register task while disabled");
		Task t = new Task(++ids, plugin, r, tick + Math.max(0, delay), period == 0 ? 1 : period);
		tasks.add(t);
		return t;
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return add(plugin, task, delay, -1).id;
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return add(plugin, task, delay, period).id;
	}

	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return add(plugin, task, 0, -1);
	}

	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return add(plugin, task, delay, -1);
	}

	public void cancelTask(int taskId) {
		tasks.removeIf(t -> t.id == taskId);
	}

	public void cancelTasks(Plugin plugin) {
		tasks.removeIf(t -> t.owner == plugin);
	}

	/**
	 * Not part of BukkitScheduler: time moves only when the caller invokes this, where CraftBukkit
	 * follows the server's tick loop.
	 */
	public void tick() {
		tick++;
		List<Task> due = new ArrayList<>();
		for (Task t : tasks)
			if (t.next <= tick)
				due.add(t);
		due.sort((a, b) -> a.next != b.next ? Long.compare(a.next, b.next) : Integer.compare(a.id, b.id));
		for (Task t : due) {
			if (!tasks.contains(t))
				continue;
			if (t.period > 0)
				t.next = tick + t.period;
			else
				tasks.remove(t);
			try {
				t.task.run();
			} catch (Throwable e) {
				out.println("Task #" + t.id + " for " + t.owner.getName() + " generated an exception");
				e.printStackTrace(out);
			}
		}
	}

	private static final class Task implements BukkitTask {
		final int id;
		final Plugin owner;
		final Runnable task;
		final long period;
		long next;

		Task(int id, Plugin owner, Runnable task, long next, long period) {
			this.id = id;
			this.owner = owner;
			this.task = task;
			this.next = next;
			this.period = period;
		}
	}
}

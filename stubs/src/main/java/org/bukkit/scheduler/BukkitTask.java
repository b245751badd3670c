// Part of the server stand-in, see stubs/README.md.
package org.bukkit.scheduler;

public interface BukkitTask {
}

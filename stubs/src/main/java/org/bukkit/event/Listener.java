// Part of the server stand-in, see stubs/README.md.
package org.bukkit.event;

public interface Listener {
}

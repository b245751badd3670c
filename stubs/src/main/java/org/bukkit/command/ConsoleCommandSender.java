// Part of the server stand-in, see stubs/README.md.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}

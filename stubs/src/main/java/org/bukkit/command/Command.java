// Part of the server stand-in, see stubs/README.md.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no label, description, permission or command-map registration, unlike Bukkit.
 */
public abstract class Command {
	private final String name;
	protected String usageMessage;
	private List<String> aliases;

	protected Command(String name) {
		this.name = name;
		this.usageMessage = "/" + name;
		this.aliases = new ArrayList<>();
	}

	public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

	public String getName() {
		return name;
	}

	public List<String> getAliases() {
		return aliases;
	}

	public Command setUsage(String usage) {
		usageMessage = usage == null ? "" : usage;
		return this;
	}
}

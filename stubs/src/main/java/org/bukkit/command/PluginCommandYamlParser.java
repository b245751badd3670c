// Part of the server stand-in, see stubs/README.md.
package org.bukkit.command;

import java.util.*;
import org.bukkit.plugin.Plugin;

public class PluginCommandYamlParser {
	public static List<Command> parse(Plugin plugin) {
		List<Command> commands = new ArrayList<>();
		for (Map.Entry<String, Map<String, Object>> e : plugin.getDescription().getCommands().entrySet()) {
			PluginCommand c = new PluginCommand(e.getKey(), plugin);
			Map<String, Object> m = e.getValue();
			if (m != null) {
				// Reads only aliases and usage; Bukkit also reads description, permission and
				// permission-message.
				Object aliases = m.get("aliases"), usage = m.get("usage");
				if (aliases instanceof List)
					for (Object a : (List<?>) aliases)
						c.getAliases().add(a.toString());
				else if (aliases != null)
					c.getAliases().add(aliases.toString());
				if (usage != null)
					c.setUsage(usage.toString());
			}
			commands.add(c);
		}
		return commands;
	}
}

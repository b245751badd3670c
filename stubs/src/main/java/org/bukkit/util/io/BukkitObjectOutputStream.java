// Part of the server stand-in, see stubs/README.md.
package org.bukkit.util.io;

import java.io.*;
import org.bukkit.configuration.serialization.ConfigurationSerializable;

public class BukkitObjectOutputStream extends ObjectOutputStream {
	public BukkitObjectOutputStream(OutputStream out) throws IOException {
		super(out);
		enableReplaceObject(true);
	}

	protected Object replaceObject(Object obj) throws IOException {
		if (!(obj instanceof Serializable) && obj instanceof ConfigurationSerializable)
			obj = Wrapper.newWrapper((ConfigurationSerializable) obj);
		return super.replaceObject(obj);
	}
}

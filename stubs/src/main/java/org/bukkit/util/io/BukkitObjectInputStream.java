// Part of the server stand-in, see stubs/README.md.
package org.bukkit.util.io;

import java.io.*;
import org.bukkit.configuration.serialization.ConfigurationSerialization;

public class BukkitObjectInputStream extends ObjectInputStream {
	public BukkitObjectInputStream(InputStream in) throws IOException {
		super(in);
		enableResolveObject(true);
	}

	protected Object resolveObject(Object obj) throws IOException {
		if (obj instanceof Wrapper)
			try {
				obj = ConfigurationSerialization.deserializeObject(((Wrapper<?>) obj).map);
			} catch (RuntimeException e) {
				throw new IOException("Failed to deserialize object", e);
			}
		return super.resolveObject(obj);
	}
}

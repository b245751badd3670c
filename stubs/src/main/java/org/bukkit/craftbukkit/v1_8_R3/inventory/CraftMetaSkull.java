// Part of the server stand-in, see stubs/README.md.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import java.util.*;
import org.bukkit.inventory.meta.SkullMeta;

public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {
	private GameProfile profile;

	@SuppressWarnings("unchecked")
	void load(Map<String, Object> m) {
		super.load(m);
		Object p = m.get("skull-profile");
		if (p instanceof Map) {
			Map<String, Object> pm = (Map<String, Object>) p;
			profile = new GameProfile(pm.get("id") == null ? null : UUID.fromString((String) pm.get("id")), (String) pm.get("name"));
			for (Map<String, String> prop : (List<Map<String, String>>) pm.get("properties"))
				profile.getProperties().put(prop.get("name"), new Property(prop.get("name"), prop.get("value"), prop.get("signature")));
		}
	}

	public GameProfile getProfile() {
		return profile;
	}

	public boolean isEmpty() {
		return super.isEmpty() && profile == null;
	}

	public CraftMetaSkull clone() {
		return (CraftMetaSkull) super.clone();
	}

	public boolean equals(Object o) {
		return super.equals(o) && Objects.equals(((CraftMetaSkull) o).profile, profile);
	}

	public int hashCode() {
		return super.hashCode() * 31 + Objects.hashCode(profile);
	}

	public Map<String, Object> serialize() {
		Map<String, Object> m = super.serialize();
		if (profile != null) {
			Map<String, Object> pm = new LinkedHashMap<>();
			pm.put("id", profile.getId() == null ? null : profile.getId().toString());
			pm.put("name", profile.getName());
			List<Map<String, String>> props = new ArrayList<>();
			for (Property prop : profile.getProperties().values()) {
				Map<String, String> pr = new LinkedHashMap<>();
				pr.put("name", prop.getName());
				pr.put("value", prop.getValue());
				pr.put("signature", prop.getSignature());
				props.add(pr);
			}
			pm.put("properties", props);
			// Stores id, name and properties under skull-profile; CraftBukkit serialises skull
			// meta as just the owner's name, under skull-owner.
			m.put("skull-profile", pm);
		}
		return m;
	}
}

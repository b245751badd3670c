// Part of the server stand-in, see stubs/README.md.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByBlockEvent extends EntityDamageEvent {
	public EntityDamageByBlockEvent(Entity damagee, DamageCause cause, double damage) {
		super(damagee, cause, damage);
	}
}

// Stand-in for Forge's EntityEvent: an event about one entity (Forge is not available here).
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;

public abstract class EntityEvent {
    private final Entity entity;

    protected EntityEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}

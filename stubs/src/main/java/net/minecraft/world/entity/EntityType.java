// Stand-in for the game's EntityType: an entity kind with its id and factory (the game is not available here).
package net.minecraft.world.entity;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final Identifier id;
    private final EntityFactory<T> factory;

    public EntityType(Identifier id, EntityFactory<T> factory) {
        this.id = id;
        this.factory = factory;
    }

    public Identifier id() {
        return id;
    }

    public T create(Level level) {
        return factory.create(this, level);
    }

    @Override
    public String toString() {
        return id.toString();
    }
}

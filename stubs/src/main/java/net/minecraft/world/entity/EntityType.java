// Stand-in for the game's EntityType: an entity kind with its id, size and factory (the game is not available here).
package net.minecraft.world.entity;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;

/**
 * An entity kind that builds its entities from its factory; create never returns null here, unlike
 * the game's, which gives null when the type's feature is not enabled in the level.
 */
public final class EntityType<T extends Entity> {
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    private final Identifier id;
    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final boolean serialize;

    public EntityType(Identifier id, EntityFactory<T> factory, float width, float height, boolean serialize) {
        this.id = id;
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.serialize = serialize;
    }

    public Identifier id() { return id; }
    public float width() { return width; }
    public float height() { return height; }

    /** Whether entities of this type are saved with the level. */
    public boolean canSerialize() {
        return serialize;
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return RegistryAccess.INSTANCE.registry(Registries.ENTITY_TYPE).tagMembers(tag.location()).contains(id);
    }

    public T create(Level level, EntitySpawnReason reason) {
        T entity = factory.create(this, level);
        if (entity instanceof Mob mob) mob.setSpawnReason(reason);
        return entity;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}

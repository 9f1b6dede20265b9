// Stand-in for the game's Leashable: an entity that can be tied to a holder by a lead (the game is not available here).
package net.minecraft.world.entity;

import java.util.List;
import java.util.function.Predicate;

public interface Leashable {
    Entity getLeashHolder();

    void setLeashedTo(Entity holder);

    default boolean isLeashed() {
        return getLeashHolder() != null;
    }

    default boolean canBeLeashed() {
        return true;
    }

    default boolean canHaveALeashAttachedTo(Entity target) {
        return target != this;
    }

    /** The leashables within 10 blocks of the entity that pass the test. */
    static List<Leashable> leashableInArea(Entity entity, Predicate<Leashable> test) {
        return entity.level().getAllEntities().stream()
                .filter(e -> e instanceof Leashable && e.position().distanceTo(entity.position()) <= 10.0D)
                .map(e -> (Leashable) e).filter(test).toList();
    }

    /** The leashables whose holder is the entity. */
    static List<Leashable> leashableLeashedTo(Entity entity) {
        return leashableInArea(entity, leashable -> leashable.getLeashHolder() == entity);
    }
}

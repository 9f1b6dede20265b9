// Stand-in for the game's GameEvent: names of vibration events (the game is not available here).
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public record GameEvent(Identifier id) {
    public static final Holder<GameEvent> ENTITY_INTERACT = event("entity_interact");
    public static final Holder<GameEvent> EAT = event("eat");
    public static final Holder<GameEvent> BLOCK_PLACE = event("block_place");

    private static Holder<GameEvent> event(String name) {
        return Holder.direct(new GameEvent(Identifier.withDefaultNamespace(name)));
    }
}

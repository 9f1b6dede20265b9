// Stand-in for the game's SoundEvents: the sounds the mod names (the game is not available here).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    private SoundEvents() {}

    public static final Holder<SoundEvent> ITEM_BREAK = Holder.direct(new SoundEvent(Identifier.withDefaultNamespace("entity.item.break")));
}

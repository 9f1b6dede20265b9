// Stand-in for the game's FluidState: a fluid and how full its block is, 0 to 8 (the game is not available here).
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;

public record FluidState(Fluid type, int amount) {

    public boolean isEmpty() {
        return amount == 0;
    }

    public boolean is(Fluid fluid) {
        return type == fluid;
    }

    public boolean is(TagKey<Fluid> tag) {
        return !isEmpty() && RegistryAccess.INSTANCE.registry(Registries.FLUID).tagMembers(tag.location()).contains(type.id());
    }

    /** The surface height within the block: a full block's fluid reaches 8/9 of it. */
    public float getHeight(Level level, BlockPos pos) {
        return amount / 9.0F;
    }
}

// Stand-in for the game's BlockTags; their members lie in the stand-in's data/minecraft/tags/ (the game is not available here).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private BlockTags() {}

    public static final TagKey<Block> AIR = TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("air"));
}

// Stand-in for the game's Blocks: the blocks the mod names, registered under their ids (the game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.material.Fluids;

/**
 * Only six blocks are created and registered here, unlike the game's Blocks, which holds every
 * vanilla block.
 */
public final class Blocks {
    private Blocks() {}

    public static final Block AIR = register("air", new Block(Identifier.withDefaultNamespace("air")));
    public static final Block STONE = register("stone", new Block(Identifier.withDefaultNamespace("stone")));
    public static final Block WATER = register("water", new LiquidBlock(Identifier.withDefaultNamespace("water"), Fluids.WATER));
    public static final Block LAVA = register("lava", new LiquidBlock(Identifier.withDefaultNamespace("lava"), Fluids.LAVA));
    public static final Block FROSTED_ICE = register("frosted_ice", new FrostedIceBlock(Identifier.withDefaultNamespace("frosted_ice")));
    public static final Block STONE_SLAB = register("stone_slab", new SlabBlock(Identifier.withDefaultNamespace("stone_slab")));

    private static Block register(String name, Block block) {
        RegistryAccess.INSTANCE.registry(Registries.BLOCK).register(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name)), block);
        return block;
    }
}

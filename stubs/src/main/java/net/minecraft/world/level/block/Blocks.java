// Stand-in for the game's Blocks: the blocks the mod names (the game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = new Block(Identifier.withDefaultNamespace("air"));
    public static final Block STONE = new Block(Identifier.withDefaultNamespace("stone"));
    public static final Block WATER = new Block(Identifier.withDefaultNamespace("water"));
    public static final Block LAVA = new Block(Identifier.withDefaultNamespace("lava"));
    public static final Block FROSTED_ICE = new Block(Identifier.withDefaultNamespace("frosted_ice"));
}

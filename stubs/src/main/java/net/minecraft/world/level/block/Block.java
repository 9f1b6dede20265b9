// Stand-in for the game's Block: a block kind with its default state and the height of its solid top (the game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final Identifier id;
    private final BlockState defaultState;

    public Block(Identifier id) {
        this.id = id;
        this.defaultState = new BlockState(this);
    }

    public Identifier id() {
        return id;
    }

    /** Called when the block is placed in a level. */
    public void onPlace(net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos) {
    }

    /** The block's scheduled tick. */
    public void tick(net.minecraft.server.level.ServerLevel level, net.minecraft.core.BlockPos pos) {
    }

    /** How far above its base the block's solid top stands, for what lands or steps on it: 1 for a full block, 0 for air. */
    public double topHeight(BlockState state) {
        return state.isAir() ? 0.0D : 1.0D;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    @Override
    public String toString() {
        return "Block{" + id + "}";
    }
}

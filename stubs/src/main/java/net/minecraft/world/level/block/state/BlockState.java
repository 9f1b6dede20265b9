// Stand-in for the game's BlockState: a block with its property values (the game is not available here).
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.Objects;

import net.minecraft.world.level.block.Block;

public class BlockState {
    private final Block block;
    private final Map<String, Object> properties;

    public BlockState(Block block) {
        this(block, Map.of());
    }

    protected BlockState(Block block, Map<String, Object> properties) {
        this.block = block;
        this.properties = properties;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean isAir() {
        return block == net.minecraft.world.level.block.Blocks.AIR;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.properties.equals(properties);
    }

    @Override
    public int hashCode() {
        return Objects.hash(block, properties);
    }

    @Override
    public String toString() {
        return block + (properties.isEmpty() ? "" : properties.toString());
    }
}

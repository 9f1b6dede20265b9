// Stand-in for the game's BlockState: a block with its property values (the game is not available here).
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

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

    public boolean is(TagKey<Block> tag) {
        return RegistryAccess.INSTANCE.registry(Registries.BLOCK).tagMembers(tag.location()).contains(block.id());
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    /**
     * A property the state does not have gives null here, unlike the game, which throws.
     */
    public Object getValue(String property) {
        return properties.get(property);
    }

    /**
     * Any key is accepted and stored in a new state here, unlike the game, which throws for a
     * property the block does not define.
     */
    public BlockState setValue(String property, Object value) {
        Map<String, Object> changed = new LinkedHashMap<>(properties);
        changed.put(property, value);
        return new BlockState(block, Map.copyOf(changed));
    }

    public FluidState getFluidState() {
        return block instanceof LiquidBlock liquid ? liquid.getFluidState() : Fluids.EMPTY.defaultFluidState();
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

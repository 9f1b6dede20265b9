// Stand-in for the game's SlabBlock: a half block whose "type" is bottom, top or double (the game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.properties.SlabType;

public class SlabBlock extends Block {
    public static final String TYPE = "type";

    public SlabBlock(Identifier id) {
        super(id);
    }

    /** A bottom slab's top is half a block up; a top or double slab's is at the block's top. */
    @Override
    public double topHeight(net.minecraft.world.level.block.state.BlockState state) {
        return type(state) == SlabType.BOTTOM ? 0.5D : 1.0D;
    }

    public static SlabType type(net.minecraft.world.level.block.state.BlockState state) {
        Object type = state.getValue(TYPE);
        return type == null ? SlabType.BOTTOM : (SlabType) type;
    }
}

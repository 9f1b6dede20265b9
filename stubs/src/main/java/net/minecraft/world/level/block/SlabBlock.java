// Stand-in for the game's SlabBlock: a half block whose "type" is bottom, top or double (the game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.properties.SlabType;

public class SlabBlock extends Block {
    public static final String TYPE = "type";

    public SlabBlock(Identifier id) {
        super(id);
    }

    public static SlabType type(net.minecraft.world.level.block.state.BlockState state) {
        Object type = state.getValue(TYPE);
        return type == null ? SlabType.BOTTOM : (SlabType) type;
    }
}

// Stand-in for the game's FrostedIceBlock: schedules its own tick when placed, and melts back to water at it (the game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class FrostedIceBlock extends Block {
    public FrostedIceBlock(Identifier id) {
        super(id);
    }

    @Override
    public void onPlace(Level level, BlockPos pos) {
        level.scheduleTick(pos, this, 20);
    }

    @Override
    public void tick(ServerLevel level, BlockPos pos) {
        level.setBlockAndUpdate(pos, Blocks.WATER.defaultBlockState());
    }
}

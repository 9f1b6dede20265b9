// Stand-in for the game's BlockStateProvider: the state a feature places (the game is not available here).
package net.minecraft.world.level.levelgen.feature.stateproviders;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

@FunctionalInterface
public interface BlockStateProvider {
    BlockState getState(RandomSource random, BlockPos pos);

    static BlockStateProvider holderOf(Block block) {
        return (random, pos) -> block.defaultBlockState();
    }
}

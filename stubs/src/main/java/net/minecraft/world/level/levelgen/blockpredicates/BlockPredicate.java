// Stand-in for the game's BlockPredicate: a test on the block at a position of a level (the game is not available here).
package net.minecraft.world.level.levelgen.blockpredicates;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;

@FunctionalInterface
public interface BlockPredicate {
    boolean test(Level level, BlockPos pos);

    static BlockPredicate allOf(BlockPredicate... predicates) {
        List<BlockPredicate> all = List.of(predicates);
        return (level, pos) -> all.stream().allMatch(p -> p.test(level, pos));
    }

    /** The block one step in the direction carries the tag. */
    static BlockPredicate matchesTag(Direction offset, TagKey<Block> tag) {
        return (level, pos) -> level.getBlockState(pos.relative(offset)).is(tag);
    }

    static BlockPredicate matchesBlocks(Block... blocks) {
        return (level, pos) -> Arrays.stream(blocks).anyMatch(level.getBlockState(pos)::is);
    }

    static BlockPredicate matchesFluids(Fluid... fluids) {
        return (level, pos) -> Arrays.stream(fluids).anyMatch(level.getFluidState(pos)::is);
    }

    /** No entity stands inside the block's space. */
    static BlockPredicate unobstructed() {
        return (level, pos) -> level.getAllEntities().stream().noneMatch(e -> !e.isRemoved()
                && e.getBoundingBox().intersects(new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1)));
    }
}

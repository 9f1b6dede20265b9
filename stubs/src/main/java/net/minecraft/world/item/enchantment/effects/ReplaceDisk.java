// Stand-in for the game's ReplaceDisk enchantment effect: replaces the blocks of a flat disk around a point
// that pass its predicate, as frost walking does (the game is not available here).
package net.minecraft.world.item.enchantment.effects;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.enchantment.EnchantedItemInUse;
import net.minecraft.world.item.enchantment.LevelBasedValue;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.blockpredicates.BlockPredicate;
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProvider;
import net.minecraft.world.phys.Vec3;

public record ReplaceDisk(LevelBasedValue radius, LevelBasedValue height, Vec3i offset, Optional<BlockPredicate> predicate,
                          BlockStateProvider blockState, Optional<Holder<GameEvent>> triggerGameEvent) {

    /** Every block within the radius (horizontally, from the origin) across the height, moved by the offset. */
    public void apply(ServerLevel level, int enchantmentLevel, EnchantedItemInUse item, Entity entity, Vec3 origin) {
        int r = (int) radius.calculate(enchantmentLevel);
        int h = (int) height.calculate(enchantmentLevel);
        BlockPos center = BlockPos.containing(origin).offset(offset);
        for (BlockPos pos : BlockPos.betweenClosed(center.offset(-r, 0, -r), center.offset(r, Math.max(h - 1, 0), r))) {
            double dx = pos.getX() + 0.5D - origin.x(), dz = pos.getZ() + 0.5D - origin.z();
            if (dx * dx + dz * dz < (double) r * r && predicate.map(p -> p.test(level, pos)).orElse(true)) {
                level.setBlockAndUpdate(pos, blockState.getState(entity.getRandom(), pos));
                triggerGameEvent.ifPresent(event -> entity.gameEvent(event, entity));
            }
        }
    }
}

package com.velnolio.strideandsire.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.state.EquineRenderState;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Resolves the live entity behind an {@link EquineRenderState} by entity type and
 * position, matching against both the interpolated and the current position.
 */
final class EquineEntityLookup {

    /** Half-extent of the candidate search box and the largest squared distance accepted. */
    private static final double MATCH_RADIUS = 1.0;

    private EquineEntityLookup() {
    }

    /**
     * Returns the closest {@link AbstractHorse} of the state's entity type near the
     * state position, or {@code null} when there is no client level or no match.
     */
    static @Nullable AbstractHorse findHorse(EquineRenderState state) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        if (level == null) {
            return null;
        }
        Vec3 statePos = new Vec3(state.x, state.y, state.z);
        float partialTick = minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(false);
        // Searches a 2×2×2 box around the state position. The type filter keeps a different equine
        // standing beside this one from being picked.
        List<AbstractHorse> candidates = level.getEntitiesOfClass(AbstractHorse.class,
                AABB.ofSize(statePos, MATCH_RADIUS * 2, MATCH_RADIUS * 2, MATCH_RADIUS * 2),
                horse -> horse.getType() == state.entityType);
        AbstractHorse best = null;
        // Compared against squared distances. For example, a horse 0.9 away (0.81) is accepted and
        // one 1.1 away (1.21) is rejected.
        double bestDistance = MATCH_RADIUS;
        for (AbstractHorse horse : candidates) {
            Vec3 lerped = new Vec3(Mth.lerp(partialTick, horse.xOld, horse.getX()),
                    Mth.lerp(partialTick, horse.yOld, horse.getY()),
                    Mth.lerp(partialTick, horse.zOld, horse.getZ()));
            // The render state may reflect either the interpolated or the current position, so the
            // nearer of the two counts.
            double distance = Math.min(lerped.distanceToSqr(statePos),
                    horse.position().distanceToSqr(statePos));
            // With <=, ties go to the later candidate in list order.
            if (distance <= bestDistance) {
                best = horse;
                bestDistance = distance;
            }
        }
        return best;
    }
}

package com.velnolio.strideandsire.event;

import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAttachment;
import com.velnolio.strideandsire.genetics.CoatGene;
import com.velnolio.strideandsire.genetics.Zygosity;

import java.util.EnumMap;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;

/**
 * Rolls naturally spawning wild horses as homozygous dominant for every coat gene, except
 * for a small per-gene chance to be a heterozygous carrier. Each horse is rolled at most once.
 */
public final class HorseCoatSpawnHandler {
    private HorseCoatSpawnHandler() {
    }

    /**
     * The per-gene chance a wild horse is heterozygous rather than homozygous dominant.
     */
    public static final double WILD_CARRIER_CHANCE = 0.15;

    /**
     * Persistent flag set once a horse's wild coat genes have been rolled; it blocks any further
     * roll.
     */
    public static final String ROLLED_KEY = "strideandsire:coat_genetics_rolled";

    public static void register() {
        MobSpawnEvent.FinalizeSpawn.BUS.addListener(HorseCoatSpawnHandler::onFinalizeSpawn);
        // Fallback for new wild horses that join the level without a finalize-spawn event.
        EntityJoinLevelEvent.BUS.addListener(HorseCoatSpawnHandler::onEntityJoinLevel);
    }

    private static boolean onFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        if (isWildSpawnReason(event.getSpawnReason()) && event.getEntity() instanceof AbstractHorse horse) {
            rollWildCarriersOnce(horse);
        }
        return false;
    }

    private static boolean onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Horses loaded from disk are skipped. A horse that gets both events is rolled once
        // because of ROLLED_KEY.
        if (!event.loadedFromDisk() && event.getEntity() instanceof AbstractHorse horse
                && isWildSpawnReason(horse.getSpawnReason())) {
            rollWildCarriersOnce(horse);
        }
        return false;
    }

    /**
     * Whether the spawn reason counts as a wild spawn: natural spawning or chunk generation.
     */
    public static boolean isWildSpawnReason(EntitySpawnReason reason) {
        return reason == EntitySpawnReason.NATURAL || reason == EntitySpawnReason.CHUNK_GENERATION;
    }

    /**
     * Rolls the horse's coat genes once on the server, marking it so later calls do nothing.
     */
    private static void rollWildCarriersOnce(AbstractHorse horse) {
        if (horse.level().isClientSide() || !HorseCoatGeneticsAccess.isEligible(horse)) {
            return;
        }
        if (horse.getPersistentData().getBooleanOr(ROLLED_KEY, false)) {
            return;
        }
        // The flag is set before rolling, so a second event for the same horse returns early.
        horse.getPersistentData().putBoolean(ROLLED_KEY, true);
        RandomSource random = horse.getRandom();
        EnumMap<CoatGene, Zygosity> genes = new EnumMap<>(CoatGene.class);
        for (CoatGene gene : CoatGene.values()) {
            // nextDouble is in [0, 1), so values below 0.15 (15% of the range) give a carrier.
            Zygosity z = random.nextDouble() < WILD_CARRIER_CHANCE
                    ? Zygosity.HETEROZYGOUS
                    : Zygosity.HOMOZYGOUS_DOMINANT;
            genes.put(gene, z);
        }
        // Wild horses never get a render gene chosen.
        HorseCoatGeneticsAccess.set(horse, HorseCoatGeneticsAttachment.EMPTY.withGenes(genes, null));
    }

}

package com.velnolio.strideandsire.event;

import com.velnolio.strideandsire.attachment.HorseGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseshoeAccess;
import com.velnolio.strideandsire.genetics.LineageTrait;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.fml.LogicalSide;

/**
 * Keeps {@link LineageTrait#FEARLESS} horses from rearing in panic. A {@link LivingDamageEvent}
 * listener flags an eligible Fearless horse hit by a panic source, and at the start and end of each
 * server level tick any flagged horse still standing has its rear cleared.
 */
public final class FearlessPanicSuppressionHandler {
    /**
     * Struck horses whose panic rear must be cleared. The list is swapped out before it is iterated,
     * so horses added during a clear never modify the list being walked.
     */
    private static List<AbstractHorse> pendingClear = new ArrayList<>();

    private FearlessPanicSuppressionHandler() {}

    public static void register() {
        LivingDamageEvent.BUS.addListener(FearlessPanicSuppressionHandler::onLivingDamage);
        // Clearing at both the start and end of the tick catches a rear set either before or
        // during the tick. The list is global, so the first server level to tick clears flagged
        // horses from every level.
        TickEvent.LevelTickEvent.Pre.BUS.addListener(event -> {
            // Only the server fills the list, so client ticks are ignored.
            if (event.side() == LogicalSide.SERVER) {
                clearPendingRears();
            }
        });
        TickEvent.LevelTickEvent.Post.BUS.addListener(event -> {
            if (event.side() == LogicalSide.SERVER) {
                clearPendingRears();
            }
        });
    }

    /**
     * Whether damage from {@code source} warrants panic: a zombie or creeper as the causing or direct
     * entity, or any explosion. A {@code null} source does not.
     */
    public static boolean isPanicSource(DamageSource source) {
        if (source == null) {
            return false;
        }
        // Both the causing and direct entity are checked. An explosion counts even with no entity
        // at all.
        return source.getEntity() instanceof Zombie
                || source.getDirectEntity() instanceof Zombie
                || source.getEntity() instanceof Creeper
                || source.getDirectEntity() instanceof Creeper
                || source.is(DamageTypeTags.IS_EXPLOSION);
    }

    private static void onLivingDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof AbstractHorse horse)) {
            return;
        }
        // Client-side damage is ignored so the shared list only ever holds server entities.
        if (horse.level().isClientSide()) {
            return;
        }
        if (!HorseshoeAccess.isEligible(horse)) {
            return;
        }
        if (!isPanicSource(event.getSource())) {
            return;
        }
        if (HorseGeneticsAccess.hasManifest(horse, LineageTrait.FEARLESS)) {
            // A horse hit twice in one tick is added twice. The isStanding check makes the second
            // entry a no-op.
            pendingClear.add(horse);
        }
    }

    /** Clears any standing rear on flagged horses that are still present, then empties the list. */
    public static void clearPendingRears() {
        // The early return avoids allocating a new list on every idle tick.
        if (pendingClear.isEmpty()) {
            return;
        }
        List<AbstractHorse> horses = pendingClear;
        pendingClear = new ArrayList<>();
        for (AbstractHorse horse : horses) {
            // Removed horses are skipped. The list keeps references only until the next clear.
            if (!horse.isRemoved() && horse.isStanding()) {
                horse.clearStanding();
            }
        }
    }
}

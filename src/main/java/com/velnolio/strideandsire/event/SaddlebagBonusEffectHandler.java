package com.velnolio.strideandsire.event;

import com.velnolio.strideandsire.attachment.SaddlebagAccess;
import com.velnolio.strideandsire.item.saddlebag.SaddlebagItem;
import com.velnolio.strideandsire.item.saddlebag.SaddlebagMaterial;

import java.util.List;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.item.ItemStack;

/**
 * Material-specific saddlebag protection rules (see {@link SaddlebagMaterial}):
 * which contents survive death, and — via {@link #hasGoldPiglinPassive} —
 * whether the wearing horse gets the gold piglin passive.
 */
public final class SaddlebagBonusEffectHandler {

    private SaddlebagBonusEffectHandler() {
    }

    /**
     * Whether the bag of {@code material} loses its contents to {@code source}.
     * Only explosion and fire damage ever destroy contents — every other death
     * keeps them.
     */
    public static boolean shouldClearContents(SaddlebagMaterial material, DamageSource source) {
        // Explosion is checked first. A source tagged both explosion and fire is cleared unless
        // the material protects against both.
        if (source.is(DamageTypeTags.IS_EXPLOSION) && !material.protectsContentsFromExplosion()) {
            return true;
        }
        return source.is(DamageTypeTags.IS_FIRE) && !material.protectsContentsFromFire();
    }

    /**
     * Enforces the death-drop rules on {@code bag} and returns the stack
     * the horse should drop — still a saddlebag, possibly now empty.
     */
    public static ItemStack deathDrop(ItemStack bag, DamageSource source) {
        // Any stack that is not a saddlebag comes back untouched.
        if (bag.getItem() instanceof SaddlebagItem saddlebag
                && shouldClearContents(saddlebag.getMaterial(), source)) {
            // This mutates the caller's stack in place and returns that same instance. The bag
            // item itself always survives; only its contents go.
            SaddlebagItem.setContents(bag, List.of());
        }
        return bag;
    }

    /** Whether {@code horse} wears a saddlebag whose material has the gold piglin passive. */
    public static boolean hasGoldPiglinPassive(AbstractHorse horse) {
        return SaddlebagAccess.get(horse).getItem() instanceof SaddlebagItem saddlebag
                && saddlebag.getMaterial().hasGoldPiglinPassive();
    }
}

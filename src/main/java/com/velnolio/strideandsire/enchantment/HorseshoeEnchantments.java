package com.velnolio.strideandsire.enchantment;

import com.velnolio.strideandsire.item.horseshoe.HorseshoeEnchantmentKind;
import com.velnolio.strideandsire.item.horseshoe.HorseshoeItem;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * The horseshoe enchantment registry keys, and their mapping to {@link HorseshoeEnchantmentKind}.
 *
 * <p>A horseshoe is eligible for one of these enchantments exactly when its
 * {@link HorseshoeItem#getMaterial() material} allows the matching kind.
 */
public final class HorseshoeEnchantments {
    /**
     * Adding a key here also needs a branch in kindOf, or isEligible will treat it as unknown.
     */
    public static final ResourceKey<Enchantment> FEATHER_STEP = key("feather_step");
    public static final ResourceKey<Enchantment> FROST_STEP = key("frost_step");
    public static final ResourceKey<Enchantment> LAVA_WALKER = key("lava_walker");

    private HorseshoeEnchantments() {}

    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, Identifier.fromNamespaceAndPath("strideandsire", name));
    }

    /** The {@link HorseshoeEnchantmentKind} for a known key, or {@code null} for anything else. */
    @Nullable public static HorseshoeEnchantmentKind kindOf(ResourceKey<Enchantment> key) {
        if (FEATHER_STEP.equals(key)) return HorseshoeEnchantmentKind.FEATHER_STEP;
        if (FROST_STEP.equals(key)) return HorseshoeEnchantmentKind.FROST_STEP;
        if (LAVA_WALKER.equals(key)) return HorseshoeEnchantmentKind.LAVA_WALKER;
        return null;
    }

    /** Whether {@code horseshoeStack} may carry {@code enchantment} (its material permits it). */
    public static boolean isEligible(ItemStack horseshoeStack, ResourceKey<Enchantment> enchantment) {
        HorseshoeEnchantmentKind kind = kindOf(enchantment);
        // An unknown key short-circuits to false before the item is checked, so non-horseshoe
        // items are never eligible.
        return kind != null
                && horseshoeStack.getItem() instanceof HorseshoeItem horseshoe
                && horseshoe.getMaterial().allowsEnchantment(kind);
    }

    /**
     * Whether {@code enchantment} may go on {@code horseshoeStack}. Unkeyed enchantments and any
     * enchantment other than the horseshoe ones are always allowed here.
     */
    public static boolean allowsOnHorseshoe(ItemStack horseshoeStack, Holder<Enchantment> enchantment) {
        Optional<ResourceKey<Enchantment>> key = enchantment.unwrapKey();
        // The only veto is for one of the three horseshoe enchantments whose kind the material
        // forbids. Everything else passes through.
        return key.isEmpty() || kindOf(key.get()) == null || isEligible(horseshoeStack, key.get());
    }

    /**
     * The level of {@code enchantment} on {@code stack}, but only when the stack is an enchanted
     * horseshoe whose material allows this effect; otherwise 0.
     */
    public static int effectiveLevel(Level level, ItemStack stack, ResourceKey<Enchantment> enchantment) {
        // The cheap stack checks run before the registry lookup. Plain, unenchanted or ineligible
        // stacks give 0.
        if (stack.isEmpty() || !stack.isEnchanted() || !isEligible(stack, enchantment)) {
            return 0;
        }
        // If the key is absent from this level's enchantment registry, the result is 0 rather than
        // an exception.
        return level.registryAccess()
                .lookupOrThrow(Registries.ENCHANTMENT)
                .get(enchantment)
                .map(e -> EnchantmentHelper.getItemEnchantmentLevel(e, stack))
                .orElse(0);
    }
}

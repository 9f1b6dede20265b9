package com.velnolio.strideandsire.registry;

import com.velnolio.strideandsire.recipe.HorseshoeSmithingUpgradeRecipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * The mod's recipe-serializer registry. {@link #SERIALIZERS} mirrors
 * {@link com.velnolio.strideandsire.registry.ModItems}, and its {@link #register(BusGroup)} hands the
 * register to the mod event bus.
 */
public final class ModRecipes {
    /**
     * Holds only the register and its entry, so it is never instantiated.
     */
    private ModRecipes() {
    }

    /** The mod's recipe-serializer registry for {@link net.minecraft.core.registries.Registries#RECIPE_SERIALIZER}. */
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "strideandsire");

    /** The horseshoe smithing-upgrade serializer. */
    public static final RegistryObject<RecipeSerializer<HorseshoeSmithingUpgradeRecipe>> HORSESHOE_SMITHING_UPGRADE =
            SERIALIZERS.register("horseshoe_smithing_upgrade", () -> HorseshoeSmithingUpgradeRecipe.SERIALIZER);

    /** Wires {@link #SERIALIZERS} onto the mod event bus. */
    public static void register(BusGroup modBusGroup) {
        // Until this runs, HORSESHOE_SMITHING_UPGRADE is unresolved. Its supplier hands over the
        // existing HorseshoeSmithingUpgradeRecipe.SERIALIZER rather than building a new one.
        SERIALIZERS.register(modBusGroup);
    }
}

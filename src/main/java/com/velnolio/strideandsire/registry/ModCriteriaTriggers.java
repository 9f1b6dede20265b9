package com.velnolio.strideandsire.registry;

import com.velnolio.strideandsire.advancement.BredPureCoatTrigger;

import net.minecraft.advancements.triggers.CriterionTrigger;
import net.minecraft.core.registries.Registries;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Custom advancement criterion triggers, registered onto {@link Registries#TRIGGER_TYPE} through a
 * {@link DeferredRegister}, mirroring {@link ModRecipes}.
 */
public final class ModCriteriaTriggers {
    /**
     * Holds only the register and its entry, so it is never instantiated.
     */
    private ModCriteriaTriggers() {
    }

    /** The mod's criterion-trigger registry for {@link net.minecraft.core.registries.Registries#TRIGGER_TYPE}. */
    public static final DeferredRegister<CriterionTrigger<?>> TRIGGERS =
            DeferredRegister.create(Registries.TRIGGER_TYPE, "strideandsire");

    /** The pure-coat breeding trigger ({@code strideandsire:bred_pure_coat}). */
    public static final RegistryObject<BredPureCoatTrigger> BRED_PURE_COAT =
            TRIGGERS.register("bred_pure_coat", BredPureCoatTrigger::new);

    /** Wires {@link #TRIGGERS} onto the mod event bus. */
    public static void register(BusGroup modBusGroup) {
        // Until this runs, the register adds nothing to the game registry and BRED_PURE_COAT
        // cannot be resolved. The register, not this class, calls BredPureCoatTrigger::new.
        TRIGGERS.register(modBusGroup);
    }
}

/*
 * Mod entry point whose constructor runs once when the mod loads. It takes the mod bus group from
 * the loading context and wires up each registry, event handler, the set-coat command and the game
 * tests, then adds client-only setup when running on the physical client. Items, recipes, criteria
 * triggers, menus and game tests are given the mod bus to hook into. ModAttachments and the event
 * handlers register themselves without a bus argument.
 */
package com.velnolio.strideandsire;

import com.velnolio.strideandsire.client.StrideAndSireClient;
import com.velnolio.strideandsire.command.SetCoatCommand;
import com.velnolio.strideandsire.event.BreederSpyglassInteractionHandler;
import com.velnolio.strideandsire.event.FearlessPanicSuppressionHandler;
import com.velnolio.strideandsire.event.HorseBreedingFoodHandler;
import com.velnolio.strideandsire.event.HorseBreedingGeneticsHandler;
import com.velnolio.strideandsire.event.HorseCoatBreedingHandler;
import com.velnolio.strideandsire.event.HorseCoatSpawnHandler;
import com.velnolio.strideandsire.event.HorseshoeDurabilityHandler;
import com.velnolio.strideandsire.event.HorseshoeEnchantmentEffectHandler;
import com.velnolio.strideandsire.event.HorseshoePassiveEffectHandler;
import com.velnolio.strideandsire.event.SaddlebagSaddleDependencyHandler;
import com.velnolio.strideandsire.event.SureFootedStepHandler;
import com.velnolio.strideandsire.gametest.ModGameTests;
import com.velnolio.strideandsire.registry.ModAttachments;
import com.velnolio.strideandsire.registry.ModCriteriaTriggers;
import com.velnolio.strideandsire.registry.ModItems;
import com.velnolio.strideandsire.registry.ModMenus;
import com.velnolio.strideandsire.registry.ModRecipes;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod(StrideAndSire.MODID)
public final class StrideAndSire {
    public static final String MODID = "strideandsire";

    public StrideAndSire(final FMLJavaModLoadingContext context) {
        // All deferred registries below attach to this one bus group, so it must be fetched before
        // any of them register.
        final BusGroup modBus = context.getModBusGroup();
        
        // Register deferred objects.
        ModItems.register(modBus);
        ModRecipes.register(modBus);
        ModCriteriaTriggers.register(modBus);
        ModAttachments.register();
        ModMenus.register(modBus);
        HorseshoePassiveEffectHandler.register();
        SaddlebagSaddleDependencyHandler.register();
        HorseshoeEnchantmentEffectHandler.register();
        HorseshoeDurabilityHandler.register();
        HorseBreedingFoodHandler.register();
        HorseBreedingGeneticsHandler.register();
        BreederSpyglassInteractionHandler.register();
        SureFootedStepHandler.register();
        FearlessPanicSuppressionHandler.register();
        HorseCoatSpawnHandler.register();
        HorseCoatBreedingHandler.register();
        // The command listener goes on RegisterCommandsEvent's own bus rather than the mod bus, so
        // SetCoatCommand::register runs each time that event fires, not only once at load.
        RegisterCommandsEvent.BUS.addListener(SetCoatCommand::register);
        ModGameTests.register(modBus);

        // The check is on the physical side, so a dedicated server never calls into
        // StrideAndSireClient or loads the client classes it references.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            StrideAndSireClient.init(modBus);
        }
    }
}

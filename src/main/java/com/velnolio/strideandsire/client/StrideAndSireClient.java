/*
 * Wires the client side of the equine features. init attaches every listener: client setup
 * registers the horse menu screen, and layer-definition registration makes SaddlebagModel.LAYER
 * bakeable. Once renderers exist, the coat override layer goes on horses and the horseshoe and
 * saddlebag layers go on five equine types. Before each living entity renders, horse states have
 * their vanilla markings suppressed. Each client tick, presses of the inventory key while riding
 * an eligible horse become one serverbound request to open the horseshoe menu.
 */
package com.velnolio.strideandsire.client;

import com.velnolio.strideandsire.attachment.HorseshoeAccess;
import com.velnolio.strideandsire.network.ModNetwork;
import com.velnolio.strideandsire.network.OpenHorseshoeMenuPacket;
import com.velnolio.strideandsire.registry.ModMenus;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.AbstractHorseRenderer;
import net.minecraft.client.renderer.entity.state.EquineRenderState;
import net.minecraft.client.renderer.entity.state.HorseRenderState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.network.PacketDistributor;

public final class StrideAndSireClient {

    /**
     * Never instantiated; every member is static.
     */
    private StrideAndSireClient() {
    }

    /**
     * Wires the client-side listeners; the client setup listener goes on the given mod bus group.
     */
    public static void init(BusGroup modBusGroup) {
        // Only this listener uses the passed bus group; the others attach to each event's static
        // BUS.
        FMLClientSetupEvent.getBus(modBusGroup).addListener(StrideAndSireClient::onClientSetup);
        TickEvent.ClientTickEvent.Pre.BUS.addListener(StrideAndSireClient::onClientTickPre);

        // Register the saddlebag model layer so it can be baked in onAddLayers.
        EntityRenderersEvent.RegisterLayerDefinitions.BUS.addListener(StrideAndSireClient::onRegisterLayerDefinitions);

        EntityRenderersEvent.AddLayers.BUS.addListener(StrideAndSireClient::onAddLayers);

        // Hide vanilla horse markings before rendering; the event is never cancelled.
        RenderLivingEvent.Pre.BUS.addListener(StrideAndSireClient::onRenderLivingPre);
    }

    /**
     * Equine types that get the horseshoe and saddlebag layers.
     */
    private static final List<EntityType<? extends AbstractHorse>> EQUIPMENT_LAYER_TYPES = List.of(
            EntityTypes.HORSE, EntityTypes.DONKEY, EntityTypes.MULE,
            EntityTypes.SKELETON_HORSE, EntityTypes.ZOMBIE_HORSE
    );

    /** Equine types that get the coat override layer. */
    private static final List<EntityType<? extends AbstractHorse>> COAT_LAYER_TYPES = List.of(
            EntityTypes.HORSE
    );

    private static void onRegisterLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // This registration is what lets SaddlebagLayer's constructor bake SaddlebagModel.LAYER
        // from the event's model set.
        event.registerLayerDefinition(SaddlebagModel.LAYER, SaddlebagModel::createBodyLayer);
    }

    private static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        // The coat loop runs first, so a horse renderer gets its coat layer before its equipment
        // layers.
        for (EntityType<? extends AbstractHorse> type : COAT_LAYER_TYPES) {
            // The pattern test is false for a missing renderer or one that isn't an
            // AbstractHorseRenderer, so such types get no layer.
            if (event.getEntityRenderer(type) instanceof AbstractHorseRenderer<?, ?, ?> renderer) {
                addCoatLayer(renderer);
            }
        }
        for (EntityType<? extends AbstractHorse> type : EQUIPMENT_LAYER_TYPES) {
            if (event.getEntityRenderer(type) instanceof AbstractHorseRenderer<?, ?, ?> renderer) {
                addEquipmentLayers(renderer, event.getEntityModels());
            }
        }
    }

    /**
     * The generic helper binds the renderer's wildcard state and model types, so the new layer's S
     * and M match them.
     */
    private static <S extends EquineRenderState, M extends EntityModel<? super S>> void addCoatLayer(
            AbstractHorseRenderer<?, S, M> renderer
    ) {
        renderer.addLayer(new HorseCoatOverrideLayer<>(renderer));
    }

    private static <S extends EquineRenderState, M extends EntityModel<? super S>> void addEquipmentLayers(
            AbstractHorseRenderer<?, S, M> renderer,
            EntityModelSet entityModelSet
    ) {
        // Horseshoe goes in before saddlebag; the layers also carry submit orders 2 and 3.
        renderer.addLayer(new HorseshoeLayer<>(renderer));
        renderer.addLayer(new SaddlebagLayer<>(renderer, entityModelSet));
    }

    private static boolean onRenderLivingPre(RenderLivingEvent.Pre<?, ?, ?> event) {
        // Render states of other types are left untouched.
        if (event.getState() instanceof HorseRenderState horseState) {
            HorseCoatOverrideLayer.suppressVanillaMarkings(horseState);
        }
        return false;
    }

    private static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the screen registration as deferred work instead of inside the setup
        // listener.
        event.enqueueWork(() -> MenuScreens.register(
                ModMenus.HORSESHOE_HORSE.get(),
                (menu, inventory, title) -> new StrideAndSireHorseScreen(menu, inventory, title)
        ));
    }

    /**
     * Sends a serverbound open request when the inventory key is pressed while riding an
     * eligible horse with no screen or overlay open.
     */
    private static void onClientTickPre(TickEvent.ClientTickEvent.Pre event) {
        Minecraft mc = Minecraft.getInstance();
        // gameMode is used again below, so both it and the player must exist.
        if (mc.player == null || mc.gameMode == null) return;
        // With a screen or overlay open, the key's clicks are left unconsumed.
        if (mc.gui.screen() != null || mc.gui.overlay() != null) return;
        if (!(mc.player.getVehicle() instanceof AbstractHorse horse)) return;
        // If the horse isn't eligible or the server doesn't control the inventory, the clicks are
        // likewise left for other handlers.
        if (!HorseshoeAccess.isEligible(horse)
                || !mc.gameMode.isServerControlledInventory()) return;
        // Every queued click is drained, so three presses in one tick still send one request, and
        // none is left for later consumers this tick.
        boolean pressed = false;
        while (mc.options.keyInventory.consumeClick()) {
            pressed = true;
        }
        if (!pressed) return;
        ModNetwork.CHANNEL.send(OpenHorseshoeMenuPacket.INSTANCE, PacketDistributor.SERVER.noArg());
    }
}

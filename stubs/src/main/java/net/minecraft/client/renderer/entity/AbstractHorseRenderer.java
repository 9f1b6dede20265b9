// Stand-in for the game's horse renderers: takes a render state from the entity, posts RenderLivingEvent.Pre
// and has each layer submit; nothing is drawn (the game is not available here).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.DonkeyRenderState;
import net.minecraft.client.renderer.entity.state.EquineRenderState;
import net.minecraft.client.renderer.entity.state.HorseRenderState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.equine.AbstractChestedHorse;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraftforge.client.event.RenderLivingEvent;

public class AbstractHorseRenderer<T extends AbstractHorse, S extends EquineRenderState, M extends EntityModel<? super S>>
        implements RenderLayerParent<S, M> {
    private final M model;
    private final Supplier<S> stateFactory;
    private final List<RenderLayer<S, M>> layers = new ArrayList<>();

    public AbstractHorseRenderer(M model, Supplier<S> stateFactory) {
        this.model = model;
        this.stateFactory = stateFactory;
    }

    @Override
    public M getModel() {
        return model;
    }

    public boolean addLayer(RenderLayer<S, M> layer) {
        return layers.add(layer);
    }

    public List<RenderLayer<S, M>> layers() {
        return layers;
    }

    public S createRenderState(T horse) {
        S state = stateFactory.get();
        state.x = horse.getX();
        state.y = horse.getY();
        state.z = horse.getZ();
        state.entityType = horse.getType();
        state.isBaby = horse.isBaby();
        state.isInvisible = horse.isInvisible();
        state.saddle = horse.getItemBySlot(EquipmentSlot.SADDLE).copy();
        if (state instanceof HorseRenderState horseState && horse instanceof Horse plain) horseState.markings = plain.getMarkings();
        if (state instanceof DonkeyRenderState donkeyState && horse instanceof AbstractChestedHorse chested) donkeyState.hasChest = chested.hasChest();
        return state;
    }

    /** RenderLivingEvent.Pre (cancelled: nothing is submitted), then each layer in the order added. */
    public void render(S state, PoseStack poseStack, SubmitNodeCollector collector, int lightCoords) {
        if (RenderLivingEvent.Pre.BUS.post(new RenderLivingEvent.Pre<>(state, this))) return;
        // Only the layers submit here, with yRot and xRot fixed at 0. The game's living-entity
        // renderers also submit the body model itself and pass the state's real rotations.
        for (RenderLayer<S, M> layer : layers) {
            layer.submit(poseStack, collector, lightCoords, state, 0.0F, 0.0F);
        }
    }
}

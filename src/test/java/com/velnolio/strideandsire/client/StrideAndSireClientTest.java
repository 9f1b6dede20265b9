/*
 * Drives the client in the test JVM against the shared server and checks the mod's client side. It
 * covers render layers per animal type, the taller horse screen and what it draws, and the
 * spyglass inspection started from both server and client. It also checks layer submissions for
 * coat, shoe and bag, and the inventory key while riding. tamed places a named, tamed animal at
 * its own x position. copyOf finds the client's copy of a server entity by its id, which the tests
 * use wherever a client-side entity is needed.
 */
package com.velnolio.strideandsire.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.velnolio.strideandsire.TestGame;
import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAttachment;
import com.velnolio.strideandsire.attachment.HorseGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseshoeAccess;
import com.velnolio.strideandsire.attachment.SaddlebagAccess;
import com.velnolio.strideandsire.event.BreederSpyglassInteractionHandler;
import com.velnolio.strideandsire.genetics.CoatGene;
import com.velnolio.strideandsire.genetics.LineageTrait;
import com.velnolio.strideandsire.genetics.TraitState;
import com.velnolio.strideandsire.genetics.Zygosity;
import com.velnolio.strideandsire.menu.BreederSpyglassScreen;
import com.velnolio.strideandsire.menu.StrideAndSireHorseMenu;
import com.velnolio.strideandsire.registry.ModItems;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.state.HorseRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Donkey;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.animal.equine.Markings;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class StrideAndSireClientTest {
    /**
     * Each call moves the next animal 20 blocks further along x, from 11000; the third, for
     * example, stands at 11060.
     */
    private static int x;

    /**
     * The custom name Epona is what the screen titles below assert on.
     */
    private static <T extends AbstractHorse> T tamed(EntityType<T> type) {
        T horse = type.create(TestGame.level(), net.minecraft.world.entity.EntitySpawnReason.SPAWN_ITEM_USE);
        horse.setPos(11000 + 20 * ++x, 0, 0);
        horse.setTamed(true);
        horse.setCustomName(Component.literal("Epona"));
        TestGame.level().addFreshEntity(horse);
        return horse;
    }

    /**
     * Looks the entity up in the client level by the server entity's id; if the client has no
     * entity with that id, the result is null.
     */
    private static AbstractHorse copyOf(AbstractHorse horse) {
        return (AbstractHorse) Minecraft.getInstance().level.getEntity(horse.getId());
    }

    @Test
    void clientSetupWiresTheScreenTheModelLayerAndTheRenderLayers() {
        TestGame.player();
        EntityRenderDispatcher renderers = Minecraft.getInstance().getEntityRenderDispatcher();
        assertEquals("strideandsire:saddlebag#main", SaddlebagModel.LAYER.toString());
        assertTrue(renderers.getEntityModels().has(SaddlebagModel.LAYER));
        // The horse renderer's layers are checked in order: coat override, then shoe, then bag.
        // The other four equine types get only the shoe and bag layers, matching which animals
        // store coat genetics.
        assertEquals(List.of(HorseCoatOverrideLayer.class, HorseshoeLayer.class, SaddlebagLayer.class),
                renderers.getRenderer(EntityTypes.HORSE).layers().stream().map(Object::getClass).toList());
        for (EntityType<?> type : List.of(EntityTypes.DONKEY, EntityTypes.MULE, EntityTypes.SKELETON_HORSE, EntityTypes.ZOMBIE_HORSE)) {
            assertEquals(List.of(HorseshoeLayer.class, SaddlebagLayer.class),
                    renderers.getRenderer(type).layers().stream().map(Object::getClass).toList(), type.toString());
        }
    }

    @Test
    void theHorseMenuOpensTheTallerScreen() {
        ServerPlayer player = TestGame.player();
        Donkey donkey = tamed(EntityTypes.DONKEY);
        // A chest, an iron saddlebag and the DRAFT trait set as manifest give the donkey every
        // optional part of the screen drawn below.
        donkey.setChest(true);
        SaddlebagAccess.set(donkey, new ItemStack(ModItems.IRON_SADDLEBAG.get()));
        HorseGeneticsAccess.set(donkey, LineageTrait.DRAFT, TraitState.MANIFEST);
        // Any open container is closed first, so the interaction must open a new one.
        player.closeContainer();
        // Sneaking with an empty hand is what opens the menu here; sneaking is turned off right
        // after so later interactions are not affected.
        player.setShiftKeyDown(true);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.interactOn(donkey, InteractionHand.MAIN_HAND, donkey.position());
        player.setShiftKeyDown(false);

        StrideAndSireHorseScreen screen = assertInstanceOf(StrideAndSireHorseScreen.class, Minecraft.getInstance().gui.screen());
        assertEquals(176, screen.getXSize());
        assertEquals(228, screen.getYSize());
        assertEquals("Epona", screen.getTitle().getString());
        // The screen measures 176 by 228 pixels, with the inventory label at 134.
        assertEquals(134, screen.getInventoryLabelY());

        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, 0, 0, 1.0F);
        // The screen's origin when centred on a 427 by 240 area: xo = 251 / 2 = 125 in integer
        // division, yo = 12 / 2 = 6.
        int xo = (427 - 176) / 2, yo = (240 - 228) / 2;
        List<GuiGraphicsExtractor.Op> blits = graphics.ops().stream().filter(op -> op.kind().equals("blit")).toList();
        // Nine blits in all: one for the top part, seven filler strips, and one for the rest.
        assertEquals(1 + 7 + 1, blits.size(), "top part, filler strips, rest");
        assertTrue(blits.stream().allMatch(op -> op.texture().toString().equals("minecraft:textures/gui/container/horse.png")));
        assertEquals(83, blits.getLast().v());
        // The last blit reads from v = 83 of the texture and is drawn at yo + 145, which is 151
        // here.
        assertEquals(yo + 83 + 62, blits.getLast().y());
        List<GuiGraphicsExtractor.Op> sprites = graphics.ops().stream().filter(op -> op.kind().equals("sprite")).toList();
        // The chest slot sprite must be 5 columns of 18 pixels, 90 wide.
        assertTrue(sprites.stream().anyMatch(op -> op.texture().getPath().equals("container/horse/chest_slots") && op.width() == 5 * 18));
        long frames = sprites.stream().filter(op -> op.texture().getPath().equals("container/slot")).count();
        // 21 slot frames: saddle, horseshoe and saddlebag (a donkey has no armour slot), plus 18
        // bag slots.
        assertEquals(1 + 2 + 18, frames, "the saddle (a donkey wears no armour), horseshoe and saddlebag, 18 bag slots");
        // The horseshoe frame is at xo + 7, yo + 53, which is (132, 59) with the origin above.
        assertTrue(sprites.stream().anyMatch(op -> op.x() == xo + 7 && op.y() == yo + 53), "horseshoe frame");
        // The entity preview must draw the client's copy of the donkey, not the server entity.
        assertTrue(graphics.ops().stream().anyMatch(op -> op.kind().equals("entity") && op.entity() == copyOf(donkey)));
        // The container is closed so the next test starts without this menu open.
        player.closeContainer();
    }

    @Test
    void sneakingWithASpyglassInspectsTheHorse() {
        ServerPlayer player = TestGame.player();
        Horse horse = tamed(EntityTypes.HORSE);
        horse.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH).setBaseValue(30);
        HorseGeneticsAccess.set(horse, LineageTrait.FEARLESS, TraitState.MANIFEST);
        // Albino as heterozygous with no second gene, so the report shows a carrier entry.
        HorseCoatGeneticsAccess.set(horse, HorseCoatGeneticsAttachment.EMPTY.withGenes(Map.of(CoatGene.ALBINO, Zygosity.HETEROZYGOUS), null));
        // The stored report is cleared first, so each null check below sees only this test's
        // interactions.
        BreederSpyglassInteractionHandler.clearLastInspectedReport();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SPYGLASS));
        player.setShiftKeyDown(false);
        player.interactOn(horse, InteractionHand.MAIN_HAND, horse.position());
        // The report stays null without sneaking, stays null in spectator mode, and is filled only
        // by a sneaking player in survival, whose interaction then consumes the action.
        assertNull(BreederSpyglassInteractionHandler.getLastInspectedReport(), "not sneaking");
        player.setShiftKeyDown(true);
        player.setGameMode(GameType.SPECTATOR);
        player.interactOn(horse, InteractionHand.MAIN_HAND, horse.position());
        assertNull(BreederSpyglassInteractionHandler.getLastInspectedReport(), "spectator");
        player.setGameMode(GameType.SURVIVAL);
        assertTrue(player.interactOn(horse, InteractionHand.MAIN_HAND, horse.position()).consumesAction());
        // The stored report must equal one freshly built from the server horse.
        assertEquals(BreederSpyglassScreen.buildReport(horse), BreederSpyglassInteractionHandler.getLastInspectedReport());
        player.setShiftKeyDown(false);

        BreederSpyglassInteractionHandler.clearLastInspectedReport();
        var client = Minecraft.getInstance().player;
        client.setShiftKeyDown(true);
        client.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SPYGLASS));
        // The click is made on the client's copy through the client game mode, so the report can
        // only come from the request that reaches the server.
        Minecraft.getInstance().gameMode.interact(client, copyOf(horse), InteractionHand.MAIN_HAND);
        client.setShiftKeyDown(false);
        player.setShiftKeyDown(false);
        assertEquals(BreederSpyglassScreen.buildReport(horse), BreederSpyglassInteractionHandler.getLastInspectedReport(), "one click reaches the server");
        var screen = Minecraft.getInstance().gui.screen();
        // The title combines the horse's custom name with Lineage.
        assertEquals("Epona's Lineage", screen.getTitle().getString());
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, 0, 0, 1.0F);
        List<Component> texts = graphics.ops().stream().filter(op -> op.kind().equals("text")).map(GuiGraphicsExtractor.Op::text).toList();
        List<String> shown = texts.stream().map(Component::getString).toList();
        for (String expected : List.of("Speed", "Jump", "Health", "Draft", "Sure-Footed", "Fearless", "Manifest", "Absent",
                "Obsidian", "Albino", "Silver Dapple", "Carrier (Aa)", "Non-carrier (AA)")) {
            assertTrue(shown.contains(expected), expected + " in " + shown);
        }
        // The grade is a literal component (no translation key) reading B, styled green.
        assertTrue(texts.stream().anyMatch(t -> t.getKey() == null && t.getString().equals("B") && t.getStyle() == ChatFormatting.GREEN),
                "a grade with its colour: " + shown);
        // The spyglass screen is closed so later tests start with no screen open.
        Minecraft.getInstance().gui.setScreen(null);
    }

    @Test
    void layersSubmitTheShoeTheBagAndTheCoat() {
        TestGame.player();
        Horse horse = tamed(EntityTypes.HORSE);
        horse.setMarkings(Markings.WHITE);
        horse.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
        HorseshoeAccess.set(horse, new ItemStack(ModItems.IRON_HORSESHOE.get()));
        SaddlebagAccess.set(horse, new ItemStack(ModItems.GOLD_SADDLEBAG.get()));
        HorseCoatGeneticsAccess.set(horse, HorseCoatGeneticsAttachment.EMPTY.withGenes(Map.of(CoatGene.OBSIDIAN, Zygosity.HOMOZYGOUS_RECESSIVE), CoatGene.OBSIDIAN));
        Horse copy = (Horse) copyOf(horse);
        // The client copy gets the white markings set directly, so the render state starts with
        // markings for the hook to clear.
        copy.setMarkings(Markings.WHITE);

        EntityRenderDispatcher renderers = Minecraft.getInstance().getEntityRenderDispatcher();
        SubmitNodeCollector collector = new SubmitNodeCollector();
        HorseRenderState state = (HorseRenderState) renderers.render(copy, new PoseStack(), collector);
        assertEquals(Markings.NONE, state.markings, "the render hook clears the vanilla markings");
        List<String> submitted = collector.submitted().stream().map(s -> s.order() + " " + s.texture()).toList();
        // Submission order is fixed: the obsidian coat first, then the iron shoe, then the gold
        // bag.
        assertEquals(List.of("1 strideandsire:textures/entity/horse/obsidian.png", "2 strideandsire:textures/entity/horseshoe/iron.png",
                "3 strideandsire:textures/entity/saddlebag/gold.png"), submitted);
        var parent = renderers.getRenderer(EntityTypes.HORSE).getModel();
        // The shoe is drawn with the horse renderer's own model, and the bag with a separate
        // SaddlebagModel.
        assertTrue(collector.submitted().get(1).model() == parent);
        assertInstanceOf(SaddlebagModel.class, collector.submitted().get(2).model());

        // Each change is applied alone after resetting both: invisibility, then age -100 (a foal).
        // Either one must leave nothing submitted.
        for (Runnable change : List.<Runnable>of(() -> copy.setInvisible(true), () -> copy.setAge(-100))) {
            copy.setInvisible(false);
            copy.setAge(0);
            change.run();
            SubmitNodeCollector hidden = new SubmitNodeCollector();
            renderers.render(copy, new PoseStack(), hidden);
            assertTrue(hidden.submitted().isEmpty());
        }
        SubmitNodeCollector bare = new SubmitNodeCollector();
        // A tamed horse with no shoe, bag or coat set submits nothing.
        renderers.render(copyOf(tamed(EntityTypes.HORSE)), new PoseStack(), bare);
        assertTrue(bare.submitted().isEmpty());
    }

    @Test
    void theInventoryKeyWhileRidingSendsOneOpenPacket() {
        ServerPlayer player = TestGame.player();
        player.closeContainer();
        Horse horse = tamed(EntityTypes.HORSE);
        Minecraft minecraft = Minecraft.getInstance();
        // One empty-handed click through the fixture mounts the horse; both sides must report the
        // rider's vehicle.
        AbstractHorse mounted = TestGame.mount(horse);
        assertTrue(minecraft.player.getVehicle() == mounted && player.getVehicle() == horse, "one click mounts on both sides");
        // Any open screen is cleared so the key press is not ignored.
        minecraft.gui.setScreen(null);
        minecraft.options.keyInventory.click();
        minecraft.tick();
        int first = assertInstanceOf(StrideAndSireHorseMenu.class, player.containerMenu).containerId;
        player.closeContainer();
        // Three presses queued before a single tick must open only one menu, so the container id
        // goes up by exactly one.
        for (int i = 0; i < 3; i++) minecraft.options.keyInventory.click();
        minecraft.tick();
        assertInstanceOf(StrideAndSireHorseMenu.class, player.containerMenu);
        assertEquals(first + 1, player.containerMenu.containerId, "one packet however many presses");
        // consumeClick returning false shows the tick used up every queued press.
        assertFalse(minecraft.options.keyInventory.consumeClick(), "every queued press is used up");

        minecraft.options.keyInventory.click();
        int opened = player.containerMenu.containerId;
        // The press made while the menu's screen is open must not open a new menu, so the id stays
        // the same.
        minecraft.tick();
        assertEquals(opened, player.containerMenu.containerId, "not while a screen is open");
        player.closeContainer();
        // Only the server player stops riding; the client's player must then dismount too.
        player.stopRiding();
        assertFalse(minecraft.player.isPassenger(), "the client's player dismounts with the server's");
    }
}

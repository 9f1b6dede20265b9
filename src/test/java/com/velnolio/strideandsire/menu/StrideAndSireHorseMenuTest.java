/*
 * Tests a horse menu that opens when a sneaking player interacts with a tamed adult horse, and
 * checks its slots, quick-move rules and client copy. Each test takes a player from TestGame,
 * spawns horses through tamed and opens the menu through sneakOpens, which resets the open
 * container, held item and sneaking before each interaction so one result cannot leak into the
 * next. The slot order is fixed: first the two horse slots, then any chest slots, then the 36
 * player slots, and after them the horseshoe slot, the saddlebag slot and 18 bag slots. Server
 * changes are also checked through Minecraft.getInstance() to show they reach the client.
 */
package com.velnolio.strideandsire.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnolio.strideandsire.TestGame;
import com.velnolio.strideandsire.attachment.HorseGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseshoeAccess;
import com.velnolio.strideandsire.attachment.SaddlebagAccess;
import com.velnolio.strideandsire.genetics.LineageTrait;
import com.velnolio.strideandsire.genetics.TraitState;
import com.velnolio.strideandsire.item.saddlebag.SaddlebagItem;
import com.velnolio.strideandsire.network.ModNetwork;
import com.velnolio.strideandsire.network.OpenHorseshoeMenuPacket;
import com.velnolio.strideandsire.registry.ModItems;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Donkey;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.inventory.HorseInventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class StrideAndSireHorseMenuTest {
    private static int x;

    /**
     * Spawns a horse of the given type and marks it tamed; its age is left as spawned, so a caller
     * that wants a foal changes it afterwards.
     */
    private static <T extends AbstractHorse> T tamed(net.minecraft.world.entity.EntityType<T> type) {
        // The pre-increment gives the first horse x = 2040, the next 2080 and so on, 40 apart and
        // far from the untamed horse that one test spawns at the origin.
        T horse = TestGame.spawn(type, 2000 + 40 * ++x, 0, 0);
        horse.setTamed(true);
        return horse;
    }

    /**
     * Sneak-interacts with the horse while holding held in the main hand and reports whether the
     * horse menu is the one now open.
     */
    private static boolean sneakOpens(ServerPlayer player, AbstractHorse horse, ItemStack held) {
        // Closing first matters: otherwise a menu left open by an earlier call would make the
        // final check pass even if this interaction opened nothing.
        player.closeContainer();
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        player.setShiftKeyDown(true);
        player.interactOn(horse, InteractionHand.MAIN_HAND, horse.position());
        return player.containerMenu instanceof StrideAndSireHorseMenu;
    }

    /**
     * Opens the menu with an empty hand and fails the calling test if it does not open, so every
     * later slot check runs against a live menu.
     */
    private static StrideAndSireHorseMenu open(ServerPlayer player, AbstractHorse horse) {
        assertTrue(sneakOpens(player, horse, ItemStack.EMPTY));
        return (StrideAndSireHorseMenu) player.containerMenu;
    }

    @Test
    void sneakingOpensTheHorseshoeMenuExceptWhereVanillaActs() {
        ServerPlayer player = TestGame.player();
        Horse horse = tamed(EntityTypes.HORSE);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.APPLE));
        player.setShiftKeyDown(true);
        assertTrue(player.interactOn(horse, InteractionHand.MAIN_HAND, horse.position()).consumesAction());
        StrideAndSireHorseMenu menu = assertInstanceOf(StrideAndSireHorseMenu.class, player.containerMenu);
        // The menu's type must be registered under the mod's horseshoe_horse key in the menu
        // registry.
        assertEquals("strideandsire:horseshoe_horse",
                RegistryAccess.INSTANCE.registry(Registries.MENU).getKey(menu.getType()).toString());
        // The client player's open menu is checked too, so opening must also reach the client
        // side.
        assertInstanceOf(StrideAndSireHorseMenu.class, Minecraft.getInstance().player.containerMenu);
        // A spawn egg of a different type does not block the donkey's menu; the horse's own egg,
        // tried further down, does.
        assertTrue(sneakOpens(player, tamed(EntityTypes.DONKEY), new ItemStack(Items.HORSE_SPAWN_EGG)), "another type's egg");

        // From here on, each held item or leash state must leave the interaction to vanilla
        // instead of the menu, and each side effect is checked where it shows.
        ItemStack namedTag = new ItemStack(Items.NAME_TAG);
        namedTag.set(DataComponents.CUSTOM_NAME, Component.literal("Epona"));
        assertFalse(sneakOpens(player, horse, namedTag));
        assertEquals("Epona", horse.getCustomName().getString());
        assertFalse(sneakOpens(player, horse, new ItemStack(Items.SPYGLASS)));
        assertFalse(sneakOpens(player, horse, new ItemStack(Items.HORSE_SPAWN_EGG)));

        // A second horse at the same spot is leashed to the player, so an empty-handed click must
        // not open the menu.
        Horse other = tamed(EntityTypes.HORSE);
        other.setPos(horse.position());
        other.setLeashedTo(player);
        assertFalse(sneakOpens(player, horse, ItemStack.EMPTY), "a leashed mob held by the player goes to the horse");
        other.setLeashedTo(null);
        // Now the horse itself is leashed, first to the other horse and then to the player; shears
        // cut it free, and a player-held leash also blocks the menu.
        horse.setLeashedTo(other);
        assertFalse(sneakOpens(player, horse, new ItemStack(Items.SHEARS)), "shears cut the horse's leash");
        assertFalse(horse.isLeashed());
        horse.setLeashedTo(player);
        assertFalse(sneakOpens(player, horse, ItemStack.EMPTY));
        horse.setLeashedTo(null);
        // A lead in hand attaches the horse to the player instead of opening the menu.
        assertFalse(sneakOpens(player, horse, new ItemStack(Items.LEAD)));
        assertTrue(horse.getLeashHolder() == player, "the lead leashes the horse");
        horse.setLeashedTo(null);

        Horse foal = tamed(EntityTypes.HORSE);
        // A negative age makes the horse a foal, and a foal gets no menu.
        foal.setAge(-100);
        assertFalse(sneakOpens(player, foal, ItemStack.EMPTY));
        assertFalse(sneakOpens(player, TestGame.spawn(EntityTypes.HORSE, 0, 0, 0), ItemStack.EMPTY), "untamed");
        // Spectators get no menu; back in survival with an empty hand it opens again, which shows
        // the earlier refusals came from the conditions and not from the horse.
        player.setGameMode(GameType.SPECTATOR);
        assertFalse(sneakOpens(player, horse, ItemStack.EMPTY));
        player.setGameMode(GameType.SURVIVAL);
        assertTrue(sneakOpens(player, horse, ItemStack.EMPTY));
        player.setShiftKeyDown(false);
    }

    @Test
    void theRidersPacketOpensTheMountsMenu() {
        ServerPlayer player = TestGame.player();
        player.closeContainer();
        Horse horse = tamed(EntityTypes.HORSE);
        // OpenHorseshoeMenuPacket.INSTANCE is one shared object, so the menu's horse must come
        // from what the sender is riding.
        player.startRiding(horse);
        ModNetwork.CHANNEL.send(OpenHorseshoeMenuPacket.INSTANCE, net.minecraftforge.network.PacketDistributor.SERVER.noArg());
        assertInstanceOf(StrideAndSireHorseMenu.class, player.containerMenu);

        player.closeContainer();
        // A llama is also an AbstractHorse, but for it the same packet opens the vanilla horse
        // inventory instead of this menu.
        player.startRiding(tamed(EntityTypes.LLAMA));
        ModNetwork.CHANNEL.send(OpenHorseshoeMenuPacket.INSTANCE, net.minecraftforge.network.PacketDistributor.SERVER.noArg());
        assertInstanceOf(HorseInventoryMenu.class, player.containerMenu);
        assertFalse(player.containerMenu instanceof StrideAndSireHorseMenu);
        player.stopRiding();
    }

    @Test
    void slotsKeepVanillaPlacesAndTakeOnlyWhatTheyShould() {
        ServerPlayer player = TestGame.player();
        Horse horse = tamed(EntityTypes.HORSE);
        StrideAndSireHorseMenu menu = open(player, horse);
        // 58 slots on a chestless horse: 2 horse slots, 36 player slots, the horseshoe and
        // saddlebag slots, then 18 bag slots, even with no bag fitted.
        assertEquals(58, menu.slots.size());
        // Slot 2 is the first player slot here; its y of 146 is the vanilla 84 plus 62.
        assertEquals(146, menu.getSlot(2).y, "player inventory moved down 62");
        // Index 38 comes right after the 2 horse slots and the 36 player slots.
        Slot shoeSlot = menu.getSlot(38);
        assertTrue(shoeSlot == menu.getHorseshoeSlot() && shoeSlot.x == 8 && shoeSlot.y == 54);
        assertTrue(shoeSlot.mayPlace(new ItemStack(ModItems.GOLD_HORSESHOE.get())));
        assertFalse(shoeSlot.mayPlace(new ItemStack(Items.IRON_INGOT)));
        assertEquals(1, shoeSlot.getMaxStackSize());
        assertEquals("strideandsire:container/slot/horseshoe", shoeSlot.getNoItemIcon().toString());
        assertEquals("strideandsire:container/slot/saddlebag", menu.getSaddlebagSlot().getNoItemIcon().toString());

        ItemStack bag = new ItemStack(ModItems.LEATHER_SADDLEBAG.get());
        // The saddlebag slot checks the horse's current saddle on each call, so saddling after the
        // menu is open is enough.
        assertFalse(menu.getSaddlebagSlot().mayPlace(bag), "no bag on an unsaddled horse");
        horse.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
        assertTrue(menu.getSaddlebagSlot().mayPlace(bag));
        // On the same open menu the active count goes from 0 with no bag, to 9 with a leather bag,
        // to 18 once the draft trait is manifest.
        assertEquals(0, menu.getActiveSaddlebagSlotCount());
        menu.getSaddlebagSlot().set(bag);
        assertEquals(9, menu.getActiveSaddlebagSlotCount());

        Slot first = menu.getSlot(menu.getSaddlebagContentStart());
        assertFalse(first.mayPlace(new ItemStack(ModItems.IRON_SADDLEBAG.get())));
        assertFalse(first.mayPlace(new ItemStack(Items.SHULKER_BOX)));
        first.set(new ItemStack(Items.APPLE, 3));
        // Setting a content slot writes through to the bag stack stored on the horse, not only to
        // the menu.
        assertTrue(SaddlebagItem.getContents(SaddlebagAccess.get(horse)).get(0).is(Items.APPLE));

        HorseGeneticsAccess.set(horse, LineageTrait.DRAFT, TraitState.MANIFEST);
        assertEquals(18, menu.getActiveSaddlebagSlotCount());
        // broadcastChanges pushes the menu's data slot, which the client menu then reads for
        // isDraftManifest and its count of 18.
        menu.broadcastChanges();
        StrideAndSireHorseMenu client = (StrideAndSireHorseMenu) Minecraft.getInstance().player.containerMenu;
        assertTrue(client.isDraftManifest() && client.getActiveSaddlebagSlotCount() == 18, "the data slot reaches the client");

        // A newly opened menu reads the bag from the horse, so the apple placed earlier is still
        // in the first content slot.
        StrideAndSireHorseMenu reopened = open(player, horse);
        assertTrue(reopened.getSlot(reopened.getSaddlebagContentStart()).getItem().is(Items.APPLE));
    }

    @Test
    void shiftClickFillsTheHorseSlotsInOrderThenGoesBack() {
        ServerPlayer player = TestGame.player();
        Horse horse = tamed(EntityTypes.HORSE);
        StrideAndSireHorseMenu menu = open(player, horse);
        // 29 is the first hotbar slot on a chestless horse: 2 horse slots, then 27 main-inventory
        // slots.
        int hotbar = 2 + 27;
        // Order matters: the saddle goes first, because the saddlebag slot refuses a bag on an
        // unsaddled horse.
        for (ItemStack stack : new ItemStack[] {new ItemStack(Items.SADDLE), new ItemStack(ModItems.IRON_HORSESHOE.get()),
                new ItemStack(ModItems.IRON_SADDLEBAG.get())}) {
            menu.getSlot(hotbar).set(stack);
            menu.quickMoveStack(player, hotbar);
            assertTrue(menu.getSlot(hotbar).getItem().isEmpty(), stack + " moved");
        }
        assertTrue(horse.isSaddled() && HorseshoeAccess.get(horse).is(ModItems.IRON_HORSESHOE.get()));
        assertTrue(SaddlebagAccess.get(horse).is(ModItems.IRON_SADDLEBAG.get()));

        // With every equipment slot full, a plain item shift-clicked from the hotbar lands in the
        // first bag slot.
        menu.getSlot(hotbar).set(new ItemStack(Items.APPLE, 5));
        menu.quickMoveStack(player, hotbar);
        assertTrue(menu.getSlot(menu.getSaddlebagContentStart()).getItem().is(Items.APPLE), "into the bag");

        // Shift-clicking the horseshoe slot sends the shoe to player inventory index 8, the last
        // hotbar slot, so the search runs from the end.
        menu.quickMoveStack(player, 38);
        assertTrue(HorseshoeAccess.get(horse).isEmpty());
        assertTrue(player.getInventory().getItem(8).is(ModItems.IRON_HORSESHOE.get()), "back to the player, last slot first");

        player.getInventory().setItem(8, ItemStack.EMPTY);
        Donkey donkey = tamed(EntityTypes.DONKEY);
        donkey.setChest(true);
        StrideAndSireHorseMenu donkeyMenu = open(player, donkey);
        // A chested donkey has 15 chest slots after its 2 horse slots, so its first hotbar slot is
        // 2 + 15 + 27 = 44.
        int donkeyHotbar = 2 + 15 + 27;
        donkeyMenu.getSlot(donkeyHotbar).set(new ItemStack(Items.COAL));
        donkeyMenu.quickMoveStack(player, donkeyHotbar);
        // An item with no equipment slot goes to the chest, whose first slot is index 2.
        assertTrue(donkeyMenu.getSlot(2).getItem().is(Items.COAL), "into the chest");

        // With no chest and no saddle, only the swap between main inventory and hotbar is left:
        // the stick goes from 29 to 2, then back to 29.
        Horse bare = tamed(EntityTypes.HORSE);
        StrideAndSireHorseMenu bareMenu = open(player, bare);
        bareMenu.getSlot(hotbar).set(new ItemStack(Items.STICK));
        bareMenu.quickMoveStack(player, hotbar);
        assertTrue(bareMenu.getSlot(2).getItem().is(Items.STICK), "hotbar to main inventory");
        bareMenu.quickMoveStack(player, 2);
        assertTrue(bareMenu.getSlot(hotbar).getItem().is(Items.STICK), "main inventory to hotbar");
        player.getInventory().clearContent();
    }

    @Test
    void clientMenuIsRebuiltFromTheOpenData() {
        ServerPlayer player = TestGame.player();
        Donkey donkey = tamed(EntityTypes.DONKEY);
        donkey.setChest(true);
        FriendlyByteBuf data = new FriendlyByteBuf(Unpooled.buffer());
        // writeOpenData fills the buffer and fromNetwork reads it back under window id 7, the way
        // a client builds the menu from the open data.
        StrideAndSireHorseMenu.writeOpenData(data, donkey);
        var clientInventory = Minecraft.getInstance().player.getInventory();
        StrideAndSireHorseMenu menu = StrideAndSireHorseMenu.fromNetwork(7, clientInventory, data);
        // The rebuilt menu refers to the client's copy of the donkey, found by entity id.
        assertTrue(menu.getHorse().level().isClientSide() && menu.getHorse().getId() == donkey.getId());
        // Five columns for the chested donkey lay its 15 chest slots out as three rows.
        assertEquals(5, menu.getInventoryColumns());
        // 73 slots: 2 horse, 15 chest, 36 player, horseshoe and saddlebag, and 18 bag slots.
        assertEquals(2 + 15 + 36 + 2 + 18, menu.slots.size());

        // A buffer holding the player's id, which is no horse, followed by a zero must make
        // fromNetwork throw IllegalStateException instead of building a menu.
        FriendlyByteBuf wrong = new FriendlyByteBuf(Unpooled.buffer());
        wrong.writeVarInt(player.getId());
        wrong.writeVarInt(0);
        assertThrows(IllegalStateException.class, () -> StrideAndSireHorseMenu.fromNetwork(8, clientInventory, wrong));
    }
}

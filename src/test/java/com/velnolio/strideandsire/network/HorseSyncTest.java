/*
 * Checks that a horse's mod equipment and genetics reach the client's copy of the horse both when
 * tracking starts and on later changes, while saddlebag contents stay on the server. The horseshoe
 * and the trait are set before addFreshEntity, so only the first sync can deliver them; the bag
 * and the shoe removal come afterwards. The test ends by giving HorseEquipmentSlot's stream codec
 * an index out of range.
 */
package com.velnolio.strideandsire.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnolio.strideandsire.TestGame;
import com.velnolio.strideandsire.attachment.HorseEquipmentSlot;
import com.velnolio.strideandsire.attachment.HorseGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseshoeAccess;
import com.velnolio.strideandsire.attachment.SaddlebagAccess;
import com.velnolio.strideandsire.genetics.LineageTrait;
import com.velnolio.strideandsire.genetics.TraitState;
import com.velnolio.strideandsire.item.saddlebag.SaddlebagItem;
import com.velnolio.strideandsire.registry.ModItems;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.DecoderException;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class HorseSyncTest {
    @Test
    void trackingClientsReceiveSlotsAndGeneticsButNotBagContents() {
        // The returned player is not used; the call is made only for the setup it does before the
        // horse is added.
        TestGame.player();
        Horse horse = EntityTypes.HORSE.create(TestGame.level(), EntitySpawnReason.SPAWN_ITEM_USE);
        HorseshoeAccess.set(horse, new ItemStack(ModItems.COPPER_HORSESHOE.get()));
        HorseGeneticsAccess.set(horse, LineageTrait.SURE_FOOTED, TraitState.MANIFEST);
        TestGame.level().addFreshEntity(horse);

        // The client world's entity with the same id must be a separate object in a client-side
        // level.
        AbstractHorse copy = (AbstractHorse) Minecraft.getInstance().level.getEntity(horse.getId());
        assertTrue(copy != horse && copy.level().isClientSide());
        assertTrue(HorseshoeAccess.get(copy).is(ModItems.COPPER_HORSESHOE.get()), "sent when tracking starts");
        assertEquals(TraitState.MANIFEST, HorseGeneticsAccess.getState(copy, LineageTrait.SURE_FOOTED));

        ItemStack bag = new ItemStack(ModItems.IRON_SADDLEBAG.get());
        SaddlebagItem.setContents(bag, List.of(new ItemStack(Items.EMERALD)));
        SaddlebagAccess.set(horse, bag);
        // Clearing the shoe checks that removals are sent as well as new items.
        HorseshoeAccess.set(horse, ItemStack.EMPTY);
        assertTrue(SaddlebagAccess.get(copy).is(ModItems.IRON_SADDLEBAG.get()), "later changes reach the client");
        // The client's bag is an iron saddlebag whose contents all read empty, while the server's
        // bag still holds the emerald in its first slot.
        assertTrue(SaddlebagItem.getContents(SaddlebagAccess.get(copy)).stream().allMatch(ItemStack::isEmpty));
        assertTrue(SaddlebagItem.getContents(SaddlebagAccess.get(horse)).get(0).is(Items.EMERALD));
        assertTrue(HorseshoeAccess.get(copy).isEmpty());

        var buffer = Unpooled.buffer();
        // values().length is one past the last ordinal, so decoding it must fail with
        // DecoderException instead of choosing a slot.
        ByteBufCodecs.VAR_INT.encode(buffer, HorseEquipmentSlot.values().length);
        assertThrows(DecoderException.class, () -> HorseEquipmentSlot.STREAM_CODEC.decode(buffer));
    }
}

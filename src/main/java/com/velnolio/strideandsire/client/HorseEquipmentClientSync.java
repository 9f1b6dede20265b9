package com.velnolio.strideandsire.client;

import com.velnolio.strideandsire.attachment.HorseEquipmentSlot;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.item.ItemStack;

/**
 * Applies a server-pushed equipment slot to its tracked horse client-side,
 * slot-dispatched through {@link HorseEquipmentSlot#set}. No-ops when there is
 * no level or the entity is not a horse in it.
 */
public final class HorseEquipmentClientSync {

    private HorseEquipmentClientSync() {
    }

    public static void apply(int entityId, HorseEquipmentSlot slot, ItemStack stack) {
        ClientLevel level = Minecraft.getInstance().level;
        // A missing level or entity drops the update; nothing queues it.
        if (level == null || !(level.getEntity(entityId) instanceof AbstractHorse horse)) {
            return;
        }
        // The slot decides which storage receives the stack.
        slot.set(horse, stack);
    }
}

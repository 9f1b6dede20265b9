package com.velnolio.strideandsire.network;

import com.velnolio.strideandsire.attachment.HorseEquipmentSlot;
import com.velnolio.strideandsire.client.HorseEquipmentClientSync;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server → Client: the stack currently held in one of a horse's equipment slots.
 */
public record HorseEquipmentSyncPacket(int entityId, HorseEquipmentSlot slot, ItemStack stack) {

   /**
    * OPTIONAL_STREAM_CODEC accepts empty stacks, so a cleared slot syncs as ItemStack.EMPTY
    * instead of failing to encode.
    */
   public static final StreamCodec<RegistryFriendlyByteBuf, HorseEquipmentSyncPacket> STREAM_CODEC = StreamCodec.composite(
      ByteBufCodecs.VAR_INT,              HorseEquipmentSyncPacket::entityId,
      HorseEquipmentSlot.STREAM_CODEC,    HorseEquipmentSyncPacket::slot,
      ItemStack.OPTIONAL_STREAM_CODEC,    HorseEquipmentSyncPacket::stack,
      HorseEquipmentSyncPacket::new
   );

   private static HorseEquipmentSyncPacket of(AbstractHorse horse, HorseEquipmentSlot slot) {
      // Always sends the tracked copy, never the horse's live stack.
      return new HorseEquipmentSyncPacket(horse.getId(), slot, trackedCopy(slot, slot.get(horse)));
   }

   /**
    * Gets a copy of the provided stack for broadcasting to clients. For the saddlebag slot, the
    * container contents are emptied on the copy.
    *
    * @param slot The slot that the stack is held in.
    * @param stack The stack to be copied.
    * @return The resulting copy.
    */
   public static ItemStack trackedCopy(HorseEquipmentSlot slot, ItemStack stack) {
      // Copy first so that clearing the container below leaves the horse's real saddlebag contents
      // untouched.
      ItemStack copy = stack.copy();
      // Tracking clients get the saddlebag item but not what is inside it. The has() check avoids
      // adding a CONTAINER component to a stack that never had one.
      if (slot == HorseEquipmentSlot.SADDLEBAG && copy.has(DataComponents.CONTAINER))
         copy.set(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
      return copy;
   }

   /**
    * This function is used to send the equipment of a horse to all players tracking that horse.
    *
    * @param horse Provides the horse.
    * @param slot The equipment slot.
    */
   public static void sendToTracking(AbstractHorse horse, HorseEquipmentSlot slot) {
      ModNetwork.CHANNEL.send(of(horse, slot), PacketDistributor.TRACKING_ENTITY.with(horse));
   }

   /**
    * This function is used to send the equipment of a horse to a specific player.
    *
    * @param horse Provides the horse.
    * @param slot The equipment slot.
    * @param player The client to send the equipment information to.
    */
   public static void sendTo(AbstractHorse horse, HorseEquipmentSlot slot, ServerPlayer player) {
      ModNetwork.CHANNEL.send(of(horse, slot), PacketDistributor.PLAYER.with(player));
   }

   /**
    * Registered with addMain, so the client apply runs on the main thread.
    */
   static void handle(HorseEquipmentSyncPacket packet, CustomPayloadEvent.Context ctx) {
      HorseEquipmentClientSync.apply(packet.entityId(), packet.slot(), packet.stack());
   }
}

package com.velnolio.strideandsire.network;

import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAttachment;
import com.velnolio.strideandsire.client.HorseCoatGeneticsClientSync;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server → Client: a snapshot of one horse's coat genetics attachment.
 *
 * <p>It is sent:
 * <ul>
 *   <li>Server → all players tracking the horse</li>
 *   <li>Server → a single given player</li>
 * </ul>
 */
public record HorseCoatGeneticsSyncPacket(int entityId, HorseCoatGeneticsAttachment attachment) {

   /**
    * Field order here is the wire order. Changing it or either codec changes the packet format, so
    * ModNetwork.PROTOCOL_VERSION must be bumped.
    */
   public static final StreamCodec<RegistryFriendlyByteBuf, HorseCoatGeneticsSyncPacket> STREAM_CODEC  = StreamCodec.composite(
         ByteBufCodecs.VAR_INT,                      HorseCoatGeneticsSyncPacket::entityId,
         HorseCoatGeneticsAttachment.STREAM_CODEC,   HorseCoatGeneticsSyncPacket::attachment,
         HorseCoatGeneticsSyncPacket::new
   );

   private static HorseCoatGeneticsSyncPacket of(AbstractHorse horse) {
      // getId() is the per-session network id, not the UUID, so it identifies the horse only to
      // clients that currently have it loaded.
      return new HorseCoatGeneticsSyncPacket(horse.getId(), HorseCoatGeneticsAccess.get(horse));
   }

   /**
    * This function is used to send the coat genetics of a horse to all players tracking that horse.
    *
    * @param horse Provides the horse.
    */
   public static void sendToTracking(AbstractHorse horse) {
      ModNetwork.CHANNEL.send(of(horse), PacketDistributor.TRACKING_ENTITY.with(horse));
   }

   /**
    * This function is used to send the coat genetics of a horse to a specific player.
    *
    * @param horse Provides the horse.
    * @param player The client to send the genetics information to.
    */
   public static void sendTo(AbstractHorse horse, ServerPlayer player) {
      ModNetwork.CHANNEL.send(of(horse), PacketDistributor.PLAYER.with(player));
   }

   /**
    * Registered with addMain, so this runs on the client main thread; no enqueueWork is needed
    * here.
    */
   static void handle(HorseCoatGeneticsSyncPacket packet, CustomPayloadEvent.Context ctx) {
      HorseCoatGeneticsClientSync.apply(packet.entityId(), packet.attachment());
   }
}

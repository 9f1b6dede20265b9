package com.velnolio.strideandsire.network;

import com.velnolio.strideandsire.attachment.HorseGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseGeneticsAttachment;
import com.velnolio.strideandsire.client.HorseGeneticsClientSync;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Server → Client: a snapshot of one horse's genetics attachment.
 * 
 * <p>It is sent:
 * <ul>
 *   <li>Server → all players tracking the horse</li>
 *   <li>Server → a single given player</li>
 * </ul>
 */
public record HorseGeneticsSyncPacket(int entityId, HorseGeneticsAttachment attachment) {

   /**
    * Field order is the wire order. Any change here or to the attachment codec needs a
    * PROTOCOL_VERSION bump.
    */
   public static final StreamCodec<RegistryFriendlyByteBuf, HorseGeneticsSyncPacket> STREAM_CODEC  = StreamCodec.composite(
         ByteBufCodecs.VAR_INT,                      HorseGeneticsSyncPacket::entityId,
         HorseGeneticsAttachment.STREAM_CODEC,    HorseGeneticsSyncPacket::attachment,
         HorseGeneticsSyncPacket::new
   );

   private static HorseGeneticsSyncPacket of(AbstractHorse horse) {
      // The horse is identified by its session network id, so only clients already tracking it can
      // match the packet.
      return new HorseGeneticsSyncPacket(horse.getId(), HorseGeneticsAccess.get(horse));
   }

   /**
    * This function is used to send the genetics of a horse to all players tracking that horse.
    *
    * @param horse Provides the horse.
    */
   public static void sendToTracking(AbstractHorse horse) {
      ModNetwork.CHANNEL.send(of(horse), PacketDistributor.TRACKING_ENTITY.with(horse));
   }

   /**
    * This function is used to send the genetics of a horse to a specific player.
    *
    * @param horse Provides the horse.
    * @param player The client to send the genetics information to.
    */
   public static void sendTo(AbstractHorse horse, ServerPlayer player) {
      ModNetwork.CHANNEL.send(of(horse), PacketDistributor.PLAYER.with(player));
   }

   /**
    * Runs on the client main thread because it is registered with addMain; ctx is not used.
    */
   static void handle(HorseGeneticsSyncPacket packet, CustomPayloadEvent.Context ctx) {
      HorseGeneticsClientSync.apply(packet.entityId(), packet.attachment());
   }
}

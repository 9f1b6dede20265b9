package com.velnolio.strideandsire.network;

import net.minecraft.resources.Identifier;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.SimpleChannel;

/**
 * The single network channel for StrideAndSire. It carries three clientbound sync packets:
 *
 * <ul>
 *   <li>{@link HorseEquipmentSyncPacket}</li>
 *   <li>{@link HorseGeneticsSyncPacket}</li>
 *   <li>{@link HorseCoatGeneticsSyncPacket}</li>
 * </ul>
 *
 * <p>The fourth payload, {@link OpenHorseshoeMenuPacket}, is serverbound (client-&gt;server)
 * rather than entity-state sync.
 */
public final class ModNetwork {

   /**
    * Never instantiated; the class only holds CHANNEL. Packet ids follow the order of the addMain
    * calls below, so reordering or inserting a packet changes the wire format like a codec change
    * does, and PROTOCOL_VERSION must be bumped. Clients with a different version are refused by
    * the channel.
    */
   private ModNetwork() {}

   /** Protocol version, this should be changed every time a packet's contents (or stream codec) changes. */
   public static final int PROTOCOL_VERSION = 4;

   /** The registered channel; registration of all of our packets is done immediately when this is initialized. */
   public static final SimpleChannel CHANNEL = ChannelBuilder.named(Identifier.fromNamespaceAndPath("strideandsire", "main"))
         .networkProtocolVersion(PROTOCOL_VERSION)
         .simpleChannel()
         .play()
         .clientbound()
         .addMain(HorseEquipmentSyncPacket.class,        HorseEquipmentSyncPacket.STREAM_CODEC,        HorseEquipmentSyncPacket::handle)
         .addMain(HorseGeneticsSyncPacket.class,         HorseGeneticsSyncPacket.STREAM_CODEC,         HorseGeneticsSyncPacket::handle)
         .addMain(HorseCoatGeneticsSyncPacket.class,     HorseCoatGeneticsSyncPacket.STREAM_CODEC,     HorseCoatGeneticsSyncPacket::handle)
         .serverbound()
         .addMain(OpenHorseshoeMenuPacket.class,         OpenHorseshoeMenuPacket.STREAM_CODEC,         OpenHorseshoeMenuPacket::handle)
         .build();

   /**
    * Explicit load point: calling this loads the class and so registers the channel above
    * before anything tries to send through {@link #CHANNEL}.
    */
   public static void init() {}

}

package com.velnolio.strideandsire.network;

import com.velnolio.strideandsire.menu.HorseshoeMenuEvents;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraftforge.event.network.CustomPayloadEvent;

/**
 * Client → Server: asks the server to open the horseshoe menu for the sending player's vehicle.
 */
public record OpenHorseshoeMenuPacket() {

   public static final OpenHorseshoeMenuPacket INSTANCE = new OpenHorseshoeMenuPacket();

   /**
    * No bytes are written, and decoding always yields the shared INSTANCE.
    */
   public static final StreamCodec<RegistryFriendlyByteBuf, OpenHorseshoeMenuPacket> STREAM_CODEC = StreamCodec.unit(INSTANCE);

   static void handle(OpenHorseshoeMenuPacket packet, CustomPayloadEvent.Context ctx) {
      // The sender is null unless a server player sent the packet; such packets are ignored.
      if (ctx.getSender() != null) HorseshoeMenuEvents.openFromVehicle(ctx.getSender());
   }
}

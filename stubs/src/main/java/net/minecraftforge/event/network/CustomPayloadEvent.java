// Stand-in for Forge's CustomPayloadEvent: what a packet handler knows of its delivery (Forge is not available here).
package net.minecraftforge.event.network;

import net.minecraft.server.level.ServerPlayer;

public final class CustomPayloadEvent {
    private CustomPayloadEvent() {}

    public static final class Context {
        private final ServerPlayer sender;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** The server player who sent the packet; null for a packet the client received. */
        public ServerPlayer getSender() {
            return sender;
        }
    }
}

// Stand-in for Forge's SimpleChannel: carries each packet through its stream codec into a buffer and out
// again on the other side of this one-process game, then runs its handler (Forge is not available here).
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public final class SimpleChannel {
    record Message<T>(StreamCodec<RegistryFriendlyByteBuf, T> codec, BiConsumer<T, CustomPayloadEvent.Context> handler, boolean clientbound) {}

    private final Identifier name;
    private final Map<Class<?>, Message<?>> messages;

    private static final java.util.List<SimpleChannel> CHANNELS = new java.util.concurrent.CopyOnWriteArrayList<>();

    SimpleChannel(Identifier name, Map<Class<?>, Message<?>> messages) {
        this.name = name;
        this.messages = new LinkedHashMap<>(messages);
        CHANNELS.add(this);
    }

    /** Every channel built so far. */
    public static java.util.List<SimpleChannel> channels() {
        return java.util.List.copyOf(CHANNELS);
    }

    public Identifier getName() {
        return name;
    }

    @SuppressWarnings("unchecked")
    public <T> void send(T packet, PacketDistributor.PacketTarget target) {
        Message<T> message = (Message<T>) messages.get(packet.getClass());
        if (message == null) throw new IllegalArgumentException("Unregistered packet " + packet.getClass().getName() + " on " + name);
        if (target.toServer()) {
            if (message.clientbound()) throw new IllegalStateException(packet.getClass().getSimpleName() + " only goes to clients");
            MinecraftServer server = Minecraft.getInstance().getSingleplayerServer();
            ServerPlayer sender = server == null ? null : server.getConnectedPlayer();
            // Unlike Forge, which queues the packet on the connection for the receiving side's
            // network thread, this stub runs the handler at once on the calling thread, with a
            // decoded copy.
            if (sender != null) message.handler().accept(transfer(message, packet), new CustomPayloadEvent.Context(sender));
            return;
        }
        if (!message.clientbound()) throw new IllegalStateException(packet.getClass().getSimpleName() + " only goes to the server");
        for (ServerPlayer player : target.players()) {
            // Only the integrated server's own player gets the packet, and only while the client
            // has a level loaded; Forge writes to each target player's connection.
            if (player.getServer() != null && player.getServer().getConnectedPlayer() == player && Minecraft.getInstance().level != null) {
                message.handler().accept(transfer(message, packet), new CustomPayloadEvent.Context(null));
            }
        }
    }

    private static <T> T transfer(Message<T> message, T packet) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.INSTANCE);
        message.codec().encode(buffer, packet);
        T received = message.codec().decode(buffer);
        if (buffer.isReadable()) throw new IllegalStateException("Packet " + packet + " left " + buffer.readableBytes() + " bytes unread");
        return received;
    }
}

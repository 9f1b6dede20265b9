// Stand-in for Forge's ChannelBuilder: names a channel and lists its packets by direction (Forge is not available here).
package net.minecraftforge.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraftforge.event.network.CustomPayloadEvent;

public final class ChannelBuilder {
    private final Identifier name;

    private ChannelBuilder(Identifier name) {
        this.name = name;
    }

    public static ChannelBuilder named(Identifier name) {
        return new ChannelBuilder(name);
    }

    /** Both sides of this one-process game run the same version, so there is nothing to compare. */
    public ChannelBuilder networkProtocolVersion(int version) {
        return this;
    }

    public Builder simpleChannel() {
        return new Builder();
    }

    public final class Builder {
        private final Map<Class<?>, SimpleChannel.Message<?>> messages = new LinkedHashMap<>();
        private boolean clientbound;

        public Builder play() {
            return this;
        }

        public Builder clientbound() {
            clientbound = true;
            return this;
        }

        public Builder serverbound() {
            clientbound = false;
            return this;
        }

        public <T> Builder addMain(Class<T> type, StreamCodec<RegistryFriendlyByteBuf, T> codec,
                                   BiConsumer<T, CustomPayloadEvent.Context> handler) {
            messages.put(type, new SimpleChannel.Message<>(codec, handler, clientbound));
            return this;
        }

        public SimpleChannel build() {
            return new SimpleChannel(name, messages);
        }
    }
}

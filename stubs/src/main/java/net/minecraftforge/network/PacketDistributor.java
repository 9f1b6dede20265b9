// Stand-in for Forge's PacketDistributor: who a packet goes to (Forge is not available here).
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class PacketDistributor<T> {
    /** The server players a packet reaches, or null for the server itself. */
    public record PacketTarget(List<ServerPlayer> players) {
        public boolean toServer() {
            return players == null;
        }
    }

    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> new PacketTarget(List.of(player)));
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(entity ->
            new PacketTarget(entity.level() instanceof ServerLevel level ? level.playersTracking(entity) : List.of()));
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(ignored -> new PacketTarget(null));

    private final Function<T, PacketTarget> targets;

    private PacketDistributor(Function<T, PacketTarget> targets) {
        this.targets = targets;
    }

    public PacketTarget with(T argument) {
        return targets.apply(argument);
    }

    public PacketTarget noArg() {
        return targets.apply(null);
    }
}

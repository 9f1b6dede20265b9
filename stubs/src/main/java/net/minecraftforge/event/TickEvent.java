// Stand-in for Forge's TickEvent: the server, a level and the client tick (Forge is not available here).
package net.minecraftforge.event;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.bus.EventBus;
import net.minecraftforge.fml.LogicalSide;

public abstract class TickEvent {
    private final LogicalSide side;

    protected TickEvent(LogicalSide side) {
        this.side = side;
    }

    public LogicalSide side() {
        return side;
    }

    public abstract static class ServerTickEvent extends TickEvent {
        /**
         * Forge's server tick event exposes its server; this stub stores it but gives no getter.
         */
        private final MinecraftServer server;

        protected ServerTickEvent(MinecraftServer server) {
            super(LogicalSide.SERVER);
            this.server = server;
        }

        public static final class Pre extends ServerTickEvent {
            public static final EventBus<Pre> BUS = EventBus.create(Pre.class);

            public Pre(MinecraftServer server) {
                super(server);
            }
        }
    }

    public abstract static class LevelTickEvent extends TickEvent {
        /**
         * Forge's level tick event exposes its level; this stub stores it but gives no getter.
         */
        private final Level level;

        protected LevelTickEvent(Level level) {
            super(level.isClientSide() ? LogicalSide.CLIENT : LogicalSide.SERVER);
            this.level = level;
        }

        public static final class Pre extends LevelTickEvent {
            public static final EventBus<Pre> BUS = EventBus.create(Pre.class);

            public Pre(Level level) {
                super(level);
            }
        }

        public static final class Post extends LevelTickEvent {
            public static final EventBus<Post> BUS = EventBus.create(Post.class);

            public Post(Level level) {
                super(level);
            }
        }
    }

    public abstract static class ClientTickEvent extends TickEvent {
        protected ClientTickEvent() {
            super(LogicalSide.CLIENT);
        }

        public static final class Pre extends ClientTickEvent {
            public static final EventBus<Pre> BUS = EventBus.create(Pre.class);
        }
    }
}

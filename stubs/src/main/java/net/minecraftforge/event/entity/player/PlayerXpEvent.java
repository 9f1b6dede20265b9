// Stand-in for Forge's PlayerXpEvent: a player picks up an XP orb or gains experience (Forge is not available here).
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

public abstract class PlayerXpEvent extends PlayerEvent {
    protected PlayerXpEvent(Player player) {
        super(player);
    }

    public static class PickupXp extends PlayerXpEvent {
        public static final CancellableEventBus<PickupXp> BUS = CancellableEventBus.create(PickupXp.class);

        /**
         * Takes no orb, unlike Forge's PickupXp, whose getOrb gives the experience orb being
         * picked up.
         */
        public PickupXp(Player player) {
            super(player);
        }
    }

    public static class XpChange extends PlayerXpEvent {
        public static final CancellableEventBus<XpChange> BUS = CancellableEventBus.create(XpChange.class);

        private int amount;

        public XpChange(Player player, int amount) {
            super(player);
            this.amount = amount;
        }

        public int getAmount() { return amount; }
        public void setAmount(int amount) { this.amount = amount; }
    }
}

// Stand-in for Forge's BabyEntitySpawnEvent: two animals breed; cancel: no child; the child may be replaced (Forge is not available here).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.bus.CancellableEventBus;

public class BabyEntitySpawnEvent {
    public static final CancellableEventBus<BabyEntitySpawnEvent> BUS = CancellableEventBus.create(BabyEntitySpawnEvent.class);

    private final Mob parentA;
    private final Mob parentB;
    private final Player causedByPlayer;
    private AgeableMob child;

    public BabyEntitySpawnEvent(Mob parentA, Mob parentB, AgeableMob proposedChild) {
        this.parentA = parentA;
        this.parentB = parentB;
        this.child = proposedChild;
        Player cause = parentA instanceof Animal a ? a.getLoveCause() : null;
        if (cause == null && parentB instanceof Animal b) cause = b.getLoveCause();
        this.causedByPlayer = cause;
    }

    public Mob getParentA() { return parentA; }
    public Mob getParentB() { return parentB; }
    public Player getCausedByPlayer() { return causedByPlayer; }
    public AgeableMob getChild() { return child; }
    public void setChild(AgeableMob child) { this.child = child; }
}

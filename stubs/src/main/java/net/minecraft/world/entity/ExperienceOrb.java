// Stand-in for the game's ExperienceOrb: experience a player picks up on touch (the game is not available here).
package net.minecraft.world.entity;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerXpEvent;

public class ExperienceOrb extends Entity {
    public static final EntityType<ExperienceOrb> TYPE = new EntityType<>(Identifier.withDefaultNamespace("experience_orb"),
            (type, level) -> new ExperienceOrb(level, 0, 0, 0, 0), 0.5F, 0.5F, true);

    private final int value;

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        super(TYPE, level);
        setPos(x, y, z);
        this.value = value;
    }

    /** The player picks the orb up: PlayerXpEvent.PickupXp (cancel: it stays), then the experience. */
    public void playerTouch(Player player) {
        if (isRemoved() || level().isClientSide() || player.takeXpDelay > 0) return;
        player.takeXpDelay = 2;
        if (PlayerXpEvent.PickupXp.BUS.post(new PlayerXpEvent.PickupXp(player))) return;
        player.giveExperiencePoints(value);
        discard();
    }
}

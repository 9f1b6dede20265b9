// Stand-in for the game's Animal: love mode and the player who caused it (the game is not available here).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
    private int inLove;
    private Player loveCause;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public boolean isInLove() {
        return inLove > 0;
    }

    public int getInLoveTime() {
        return inLove;
    }

    public void setInLoveTime(int ticks) {
        this.inLove = ticks;
    }

    public void setInLove(Player player) {
        inLove = 600;
        loveCause = player;
    }

    public Player getLoveCause() {
        return loveCause;
    }

    public void resetLove() {
        inLove = 0;
    }

    public boolean canFallInLove() {
        return inLove <= 0;
    }

    @Override
    public void tick() {
        super.tick();
        if (getAge() != 0) inLove = 0;
        if (inLove > 0) inLove--;
    }
}

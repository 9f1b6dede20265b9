// Stand-in for the game's Animal: love mode and the player who caused it (the game is not available here).
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;

public abstract class Animal extends AgeableMob {
    private int inLove;
    private Player loveCause;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public boolean isInLove() {
        return inLove > 0;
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

    @Override
    protected void addAdditionalSaveData(TagValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("InLove", inLove);
    }

    @Override
    protected void readAdditionalSaveData(TagValueInput input) {
        super.readAdditionalSaveData(input);
        inLove = input.getIntOr("InLove", 0);
    }

    /** The child two animals make, or null when they cannot. */
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return null;
    }

    /**
     * The breeding hook: BabyEntitySpawnEvent with the proposed child (cancelled: no child, the parents'
     * love ends); the event's child, possibly replaced, joins the level as a baby.
     */
    public void spawnChildFromBreeding(ServerLevel level, Animal partner) {
        AgeableMob proposed = getBreedOffspring(level, partner);
        BabyEntitySpawnEvent event = new BabyEntitySpawnEvent(this, partner, proposed);
        boolean cancelled = BabyEntitySpawnEvent.BUS.post(event);
        setAge(6000);
        partner.setAge(6000);
        resetLove();
        partner.resetLove();
        AgeableMob child = event.getChild();
        if (cancelled || child == null) return;
        child.setBaby(true);
        child.setPos(getX(), getY(), getZ());
        level.addFreshEntity(child);
    }

    @Override
    public void tick() {
        super.tick();
        if (getAge() != 0) inLove = 0;
        if (inLove > 0) inLove--;
    }
}

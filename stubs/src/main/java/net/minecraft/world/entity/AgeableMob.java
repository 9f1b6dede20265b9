// Stand-in for the game's AgeableMob: a negative age is a baby that grows up at 0 (the game is not available here).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

public abstract class AgeableMob extends Mob {
    public static final int BABY_START_AGE = -24000;

    private int age;
    private boolean ageLocked;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        if (age == this.age) return;
        this.age = age;
        syncToClient();
    }

    @Override
    public void copySyncedData(Entity copy) {
        super.copySyncedData(copy);
        if (copy instanceof AgeableMob ageable) ageable.age = age;
    }

    public boolean isAgeLocked() {
        return ageLocked;
    }

    @Override
    public boolean isBaby() {
        return age < 0;
    }

    public void setBaby(boolean baby) {
        setAge(baby ? BABY_START_AGE : 0);
    }

    /** Moves the age toward 0 (a baby) by the given seconds. */
    public void ageUp(int seconds, boolean forced) {
        // This stub ignores the forced argument and leaves an age of 0 or more unchanged; the
        // game's AgeableMob also tracks forced growth and brings a positive age to 0.
        int ticks = seconds * 20;
        if (age < 0) {
            setAge(Math.min(0, age + ticks));
        }
    }

    public void ageUp(int seconds) {
        ageUp(seconds, false);
    }

    public static int getSpeedUpSecondsWhenFeeding(int ticksUntilAdult) {
        return (int) (ticksUntilAdult / 20 * 0.1F);
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide() && isAlive() && !ageLocked) {
            if (age < 0) setAge(age + 1); else if (age > 0) setAge(age - 1);
        }
    }

    @Override
    protected void addAdditionalSaveData(TagValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt("Age", age);
    }

    @Override
    protected void readAdditionalSaveData(TagValueInput input) {
        super.readAdditionalSaveData(input);
        age = input.getIntOr("Age", 0);
    }
}

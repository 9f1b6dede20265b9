/*
 * Checks the passive effects tied to worn horseshoes. The gold shoe adds one movement-speed
 * modifier, which must track the shoe through re-equipping, save and load, joining a level,
 * swapping and breaking. A gold shoe or gold saddlebag makes piglins refuse the horse's rider as a
 * behaviour target unless they are angry at that rider or universally angry. The netherite shoe
 * cancels fire damage and charges the shoe at most once per second. Results are read only through
 * attribute modifiers, targeting return values, health and the shoe's damage value.
 */
package com.velnolio.strideandsire.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnolio.strideandsire.TestGame;
import com.velnolio.strideandsire.attachment.HorseshoeAccess;
import com.velnolio.strideandsire.attachment.SaddlebagAccess;
import com.velnolio.strideandsire.registry.ModItems;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

import org.junit.jupiter.api.Test;

class HorseshoePassiveEffectsTest {
    /**
     * Looks for the modifier by its id rather than comparing speed values, so the answer does not
     * depend on the base speed or on any other modifier.
     */
    private static boolean goldBonus(Horse horse) {
        return horse.getAttribute(Attributes.MOVEMENT_SPEED).hasModifier(HorseshoePassiveEffectHandler.GOLD_SPEED_MODIFIER_ID);
    }

    @Test
    void goldShoeAddsOneSpeedBonusWhileWorn() {
        Horse horse = TestGame.shod(ModItems.GOLD_HORSESHOE.get(), 3000);
        AttributeInstance speed = horse.getAttribute(Attributes.MOVEMENT_SPEED);
        // A worn gold shoe must lift effective speed to exactly 110 % of base; for example, a base
        // of 0.2 must read 0.22.
        assertEquals(speed.getBaseValue() * 1.1, speed.getValue(), 1e-9);
        // Putting a second gold shoe over the first must not stack a second bonus, so the value
        // stays at 1.1 times base.
        HorseshoeAccess.set(horse, new ItemStack(ModItems.GOLD_HORSESHOE.get()));
        assertEquals(speed.getBaseValue() * 1.1, speed.getValue(), 1e-9, "never twice");

        ServerLevel level = TestGame.level();
        // Round-trips the horse through saved data into a fresh entity created for loading, which
        // has not yet joined any level.
        TagValueOutput saved = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
        horse.saveWithoutId(saved);
        Horse loaded = EntityTypes.HORSE.create(level, EntitySpawnReason.LOAD);
        loaded.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), saved.buildResult()));
        // The loaded copy must not carry the modifier over from saved data; it appears only once
        // the horse joins a level.
        assertFalse(goldBonus(loaded));
        level.addEntity(loaded, true);
        assertTrue(goldBonus(loaded), "added when the horse joins a level");

        // Swapping to an iron shoe on the original horse must drop its bonus.
        HorseshoeAccess.set(horse, new ItemStack(ModItems.IRON_HORSESHOE.get()));
        assertFalse(goldBonus(horse));
        ItemStack worn = new ItemStack(ModItems.GOLD_HORSESHOE.get());
        // Leaves one point of durability, so the next charge breaks the shoe; with the gold shoe's
        // 80 durability, damage becomes 79.
        worn.setDamageValue(worn.getMaxDamage() - 1);
        HorseshoeAccess.set(loaded, worn);
        // One riding charge takes damage from 79 to 80, and consume must report true for it.
        assertTrue(HorseshoeDurabilityHandler.consume(loaded, HorseshoeDurabilityHandler.Trigger.RIDING));
        // Breaking must empty the shoe slot and remove the modifier in the same step.
        assertTrue(HorseshoeAccess.get(loaded).isEmpty() && !goldBonus(loaded), "a broken shoe takes the bonus with it");
    }

    @Test
    void piglinsLeaveAGoldMountedRiderAloneUnlessAngry() {
        ServerLevel level = TestGame.level();
        ServerPlayer rider = new ServerPlayer(level);
        Horse horse = TestGame.shod(ModItems.GOLD_HORSESHOE.get(), 3100);
        rider.startRiding(horse);
        Piglin piglin = TestGame.spawn(EntityTypes.PIGLIN, 3100, 0, 0);
        // A false return means the rider was refused as a target because the horse wears a gold
        // shoe.
        assertFalse(piglin.setBehaviorTarget(rider));
        // Only the rider is refused, and only through setBehaviorTarget: the horse itself and a
        // plain setTarget call are still accepted.
        assertTrue(piglin.setBehaviorTarget(horse), "other targets pass");
        assertTrue(piglin.setTarget(rider), "other target types pass");

        // With an iron shoe the rider is no longer protected.
        HorseshoeAccess.set(horse, new ItemStack(ModItems.IRON_HORSESHOE.get()));
        assertTrue(piglin.setBehaviorTarget(rider));
        // A gold saddlebag alone brings the protection back, with no gold shoe.
        SaddlebagAccess.set(horse, new ItemStack(ModItems.GOLD_SADDLEBAG.get()));
        assertFalse(piglin.setBehaviorTarget(rider), "a gold saddlebag calms them too");

        // Anger held against some other entity's id leaves the rider protected, so the anger must
        // name this rider.
        piglin.getBrain().setMemoryWithExpiry(MemoryModuleType.ANGRY_AT, UUID.randomUUID(), 600L);
        assertFalse(piglin.setBehaviorTarget(rider), "angry at someone else");
        piglin.getBrain().setMemoryWithExpiry(MemoryModuleType.ANGRY_AT, rider.getUUID(), 600L);
        assertTrue(piglin.setBehaviorTarget(rider));
        // ANGRY_AT is erased first so that only universal anger is in effect for the last check,
        // and universal anger alone must also lift the protection.
        piglin.getBrain().eraseMemory(MemoryModuleType.ANGRY_AT);
        piglin.getBrain().setMemoryWithExpiry(MemoryModuleType.UNIVERSAL_ANGER, true, 600L);
        assertTrue(piglin.setBehaviorTarget(rider));
    }

    @Test
    void netheriteShoeNegatesFireAndChargesHeatOncePerSecond() {
        ServerLevel level = TestGame.level();
        Horse horse = TestGame.shod(ModItems.NETHERITE_HORSESHOE.get(), 3200);
        // The horse is set burning so the check below can see that fire damage puts it out.
        horse.setRemainingFireTicks(100);
        float health = horse.getHealth();
        // Fire damage must be cancelled: no health lost, the flames gone, and one point of wear on
        // the shoe.
        assertFalse(horse.hurtServer(level, level.damageSources().onFire(), 4));
        assertEquals(health, horse.getHealth());
        assertFalse(horse.isOnFire());
        assertEquals(1, HorseshoeAccess.get(horse).getDamageValue());
        // Lava damage in the same tick is also cancelled, but the shoe must not be charged again.
        horse.hurtServer(level, level.damageSources().lava(), 4);
        assertEquals(1, HorseshoeAccess.get(horse).getDamageValue(), "HEAT is charged at most once per 20 ticks");
        // Twenty level ticks pass the once-per-second window, so the next fire hit charges a
        // second point.
        for (int i = 0; i < 20; i++) level.tick();
        horse.hurtServer(level, level.damageSources().inFire(), 4);
        assertEquals(2, HorseshoeAccess.get(horse).getDamageValue());
        // Damage that is not fire-related must still land in full, taking 4 health.
        assertTrue(horse.hurtServer(level, level.damageSources().generic(), 4), "other damage still hurts");
        assertEquals(health - 4, horse.getHealth());
    }
}

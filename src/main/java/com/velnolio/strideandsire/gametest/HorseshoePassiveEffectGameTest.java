/*
 * Game tests that equip horses through HorseshoeAccess.set and then check the movement-speed
 * attribute, damage results and the piglin checks exposed by HorseshoePassiveEffectHandler. Each
 * test spawns its own horses on a fresh floor, equips them and asserts the expected state. succeed
 * is called only after every assertion passes, so a failed assertion ends the test early. The gold
 * bonus is found only by the handler's modifier ID, and matches are counted to catch stacking.
 * Save and reload is tested by writing a horse to a tag and loading it into a newly created horse.
 */
package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.attachment.HorseshoeAccess;
import com.velnolio.strideandsire.event.HorseshoePassiveEffectHandler;
import com.velnolio.strideandsire.registry.ModItems;

import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

/**
 * Game tests for the horseshoe passive effects:
 *
 * <ul>
 *   <li><b>Gold Horseshoe:</b> +10 % movement speed (×1.1), and makes piglins
 *       neutral toward the rider, leaving them untargeted on sight.</li>
 *   <li><b>Netherite Horseshoe:</b> fire / lava damage is cancelled.</li>
 * </ul>
 */
public final class HorseshoePassiveEffectGameTest {

    private HorseshoePassiveEffectGameTest() {}

    private static AttributeInstance speed(AbstractHorse horse) {
        return horse.getAttribute(Attributes.MOVEMENT_SPEED);
    }

    private static boolean hasGoldSpeed(AbstractHorse horse) {
        // True when any modifier with the gold ID is present, whatever its amount or operation.
        return speed(horse).hasModifier(HorseshoePassiveEffectHandler.GOLD_SPEED_MODIFIER_ID);
    }

    private static long goldSpeedCount(AbstractHorse horse) {
        // Counts the modifiers that carry the gold ID. hasModifier alone cannot tell one applied
        // modifier from duplicates, so the stacking checks use this count.
        return speed(horse).getModifiers().stream()
                .filter(m -> m.id().equals(HorseshoePassiveEffectHandler.GOLD_SPEED_MODIFIER_ID))
                .count();
    }

    private static ItemStack shoe(Item item) {
        // Builds a new one-item stack on each call, so each equip gets its own stack instance.
        return new ItemStack(item);
    }

    // ---- Gold: speed modifier ------------------------------------------

    public static void goldSpeedModifier(GameTestHelper helper) {
        helper.makeFloor();
        Horse horse = helper.spawn(EntityTypes.HORSE, 2, 1, 2);
        // The base value is read before any horseshoe is equipped, so it excludes the modifier and
        // is the reference for the 1.1 factor.
        double base = speed(horse).getBaseValue();

        helper.assertTrue(!hasGoldSpeed(horse), "unshod horse must not have the gold speed modifier");

        // equip gold -> exactly one modifier, speed = base * 1.1
        HorseshoeAccess.set(horse, shoe(ModItems.GOLD_HORSESHOE.get()));
        helper.assertTrue(hasGoldSpeed(horse), "gold horseshoe must add the speed modifier");

        // re-equipping must not stack the modifier
        HorseshoeAccess.set(horse, HorseshoeAccess.get(horse));
        HorseshoeAccess.set(horse, shoe(ModItems.GOLD_HORSESHOE.get()));
        // There are two re-equips: the stack already worn, then a new gold stack. The count must
        // still be exactly 1 after both, not 2 or 3.
        helper.assertValueEqual(goldSpeedCount(horse), 1L, "gold speed modifier count after repeated set");

        double expected = base * 1.1;
        // Compared within 1e-9 instead of exactly because the attribute value comes from double
        // arithmetic. For example, a base of 0.25 gives an expected 0.275.
        helper.assertTrue(Math.abs(speed(horse).getValue() - expected) < 1e-9,
                "speed should be " + expected + " but was " + speed(horse).getValue());

        // unequip -> modifier gone
        HorseshoeAccess.set(horse, ItemStack.EMPTY);
        helper.assertTrue(!hasGoldSpeed(horse), "unequipping gold must remove the modifier");

        // gold -> another horseshoe -> modifier gone
        for (Item other : new Item[] {
                ModItems.COPPER_HORSESHOE.get(), ModItems.IRON_HORSESHOE.get(),
                ModItems.DIAMOND_HORSESHOE.get(), ModItems.NETHERITE_HORSESHOE.get() }) {
            // Gold is re-equipped at the start of each pass, so every switch starts from a horse
            // that has the modifier. Without this, later passes would succeed trivially after the
            // first removal.
            HorseshoeAccess.set(horse, shoe(ModItems.GOLD_HORSESHOE.get()));
            HorseshoeAccess.set(horse, shoe(other));
            helper.assertTrue(!hasGoldSpeed(horse),
                    "switching gold -> " + other + " must remove the modifier");
        }

        helper.succeed();
    }

    // ---- Netherite: fire / lava immunity -------------------------------

    public static void netheriteFireImmunity(GameTestHelper helper) {
        helper.makeFloor();
        ServerLevel level = helper.getLevel();
        Horse netherite = helper.spawn(EntityTypes.HORSE, 1, 1, 1);
        Horse iron = helper.spawn(EntityTypes.HORSE, 3, 1, 3);
        HorseshoeAccess.set(netherite, shoe(ModItems.NETHERITE_HORSESHOE.get()));
        HorseshoeAccess.set(iron, shoe(ModItems.IRON_HORSESHOE.get()));

        // Health is read once. It stays the reference for all four fire sources, because none of
        // them may change it.
        float start = netherite.getHealth();
        DamageSource[] fire = {
                level.damageSources().lava(),
                level.damageSources().inFire(),
                level.damageSources().onFire(),
                level.damageSources().hotFloor(),
        };
        for (DamageSource source : fire) {
            // Each source deals 4.0. A false return means the hit was rejected, and the health
            // check confirms nothing was applied.
            boolean hurt = netherite.hurtServer(level, source, 4.0F);
            helper.assertTrue(!hurt, "netherite horse was hurt by " + source.getMsgId());
            helper.assertValueEqual(netherite.getHealth(), start,
                    "netherite health after " + source.getMsgId());
        }

        // non-fire damage still lands
        helper.assertTrue(netherite.hurtServer(level, level.damageSources().generic(), 4.0F),
                "netherite horse must still take generic damage");
        // This runs after the fire loop, so the fire checks saw untouched health. This hit shows
        // the horse is not simply immune to all damage.
        helper.assertTrue(netherite.getHealth() < start, "generic damage did not lower netherite horse health");

        // control: iron horse is NOT immune to lava
        float ironStart = iron.getHealth();
        // Same lava source and amount as in the loop, but on an iron-shod horse. A pass here ties
        // the immunity to the netherite shoe rather than to horses in general.
        helper.assertTrue(iron.hurtServer(level, level.damageSources().lava(), 4.0F),
                "iron horse must take lava damage");
        helper.assertTrue(iron.getHealth() < ironStart, "lava did not lower iron horse health");

        helper.succeed();
    }

    // ---- Isolation: one horse's gold must not leak to a neighbour -------

    public static void speedModifierIsolation(GameTestHelper helper) {
        helper.makeFloor();
        Horse gold = helper.spawn(EntityTypes.HORSE, 1, 1, 2);
        Horse iron = helper.spawn(EntityTypes.HORSE, 3, 1, 2);
        HorseshoeAccess.set(gold, shoe(ModItems.GOLD_HORSESHOE.get()));
        HorseshoeAccess.set(iron, shoe(ModItems.IRON_HORSESHOE.get()));

        helper.assertTrue(hasGoldSpeed(gold), "gold horse must have the modifier");
        helper.assertTrue(!hasGoldSpeed(iron),
                "iron horse next to a gold horse must not have the modifier");

        // swap them: now the iron horse is gold, the gold horse is bare
        HorseshoeAccess.set(iron, shoe(ModItems.GOLD_HORSESHOE.get()));
        // The iron horse gets gold before the gold horse is cleared, so both carry gold for a
        // moment. Clearing one must not touch the other's modifier.
        HorseshoeAccess.set(gold, ItemStack.EMPTY);

        helper.assertTrue(!hasGoldSpeed(gold), "unshod horse must lose the modifier");
        helper.assertTrue(hasGoldSpeed(iron), "newly gold-shod horse must have the modifier");
        // A count of one confirms that switching from iron to gold added a single modifier.
        helper.assertValueEqual(goldSpeedCount(iron), 1L, "modifier count on newly gold-shod horse");

        helper.succeed();
    }

    // ---- Gold: piglin neutrality / targeting ----------------------------

    /** Riding a gold horse neutralises the piglin check on the rider. */
    public static void piglinNeutralWhenRidingGold(GameTestHelper helper) {
        helper.makeFloor();
        Horse gold = helper.spawn(EntityTypes.HORSE, 1, 1, 2);
        Horse iron = helper.spawn(EntityTypes.HORSE, 3, 1, 2);
        HorseshoeAccess.set(gold, shoe(ModItems.GOLD_HORSESHOE.get()));
        HorseshoeAccess.set(iron, shoe(ModItems.IRON_HORSESHOE.get()));

        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        // The finally block dismounts the mock rider even when an assertion throws partway
        // through.
        try {
            // Checked first, before any mounting, as the on-foot baseline.
            helper.assertTrue(!HorseshoePassiveEffectHandler.mountMakesPiglinsNeutral(player),
                    "player on foot must not be neutral");

            helper.assertTrue(player.startRiding(gold, true, false), "could not mount gold horse");
            helper.assertTrue(HorseshoePassiveEffectHandler.mountMakesPiglinsNeutral(player),
                    "rider of gold horse must be neutral");
            // Dismounts before mounting the iron horse, so the next check sees only the iron
            // mount.
            player.stopRiding();

            helper.assertTrue(player.startRiding(iron, true, false), "could not mount iron horse");
            helper.assertTrue(!HorseshoePassiveEffectHandler.mountMakesPiglinsNeutral(player),
                    "rider of iron horse must not be neutral");
            player.stopRiding();
        } finally {
            player.stopRiding();
        }
        helper.succeed();
    }

    /**
     * With gold horseshoes a piglin does not target the rider on sight, unless it
     * is already angry at them.
     */
    public static void piglinTargetSuppressed(GameTestHelper helper) {
        helper.makeFloor();
        Horse gold = helper.spawn(EntityTypes.HORSE, 1, 1, 2);
        HorseshoeAccess.set(gold, shoe(ModItems.GOLD_HORSESHOE.get()));
        Piglin piglin = helper.spawn(EntityTypes.PIGLIN, 3, 1, 3);

        Player player = helper.makeMockPlayer(GameType.SURVIVAL);
        try {
            // On foot the suppression check must return false, so the piglin keeps its normal
            // targeting.
            helper.assertTrue(!HorseshoePassiveEffectHandler.shouldSuppressPiglinTarget(piglin, player),
                    "player on foot must stay targetable");

            helper.assertTrue(player.startRiding(gold, true, false), "could not mount gold horse");

            // not angry at the rider -> suppress
            helper.assertTrue(HorseshoePassiveEffectHandler.shouldSuppressPiglinTarget(piglin, player),
                    "gold-mounted rider must not be targeted on sight");

            // if the piglin is already angry at this player, leave it alone (vanilla behaviour)
            piglin.getBrain().setMemoryWithExpiry(MemoryModuleType.ANGRY_AT, player.getUUID(), 600L);
            // The anger memory is stored only after the earlier checks, because with it present
            // (600-tick expiry) suppression must be off. Setting it sooner would flip the
            // expectations above.
            helper.assertTrue(!HorseshoePassiveEffectHandler.shouldSuppressPiglinTarget(piglin, player),
                    "a piglin angry at the rider must still target them (as with gold armor)");
        } finally {
            player.stopRiding();
        }
        helper.succeed();
    }

    /** Speed modifier must persist across save / reload. */
    public static void goldSpeedSurvivesReload(GameTestHelper helper) {
        helper.makeFloor();
        ServerLevel level = helper.getLevel();
        Horse horse = helper.spawn(EntityTypes.HORSE, 2, 1, 2);
        HorseshoeAccess.set(horse, shoe(ModItems.GOLD_HORSESHOE.get()));

        // DISCARDING drops serialization problems instead of reporting them. The registry access
        // lets registry-backed values be encoded into the tag.
        TagValueOutput output = TagValueOutput.createWithContext(
                ProblemReporter.DISCARDING, level.registryAccess());
        horse.saveWithoutId(output);
        CompoundTag tag = output.buildResult();
        // The original horse is removed so only the reloaded copy remains in the level.
        horse.discard();

        // Created with the LOAD spawn reason and then filled from the saved tag, as a stored
        // entity is read back rather than freshly spawned.
        Horse fresh = EntityTypes.HORSE.create(level, EntitySpawnReason.LOAD);
        helper.assertTrue(fresh != null, "could not create fresh horse");
        fresh.load(TagValueInput.create(ProblemReporter.DISCARDING, level.registryAccess(), tag));
        helper.assertTrue(level.addFreshEntity(fresh), "could not add reloaded horse to level");
        // The fresh horse is added directly rather than through helper.spawn, so this cleanup
        // removes it when the test ends.
        helper.addCleanup(passed -> fresh.discard());

        helper.assertTrue(HorseshoeAccess.get(fresh).is(ModItems.GOLD_HORSESHOE.get()),
                "gold horseshoe lost on reload");
        // Exactly one: losing the modifier on load would give 0, and reapplying it on top of a
        // restored one would give 2.
        helper.assertValueEqual(goldSpeedCount(fresh), 1L, "gold speed modifier count after reload");
        helper.succeed();
    }
}

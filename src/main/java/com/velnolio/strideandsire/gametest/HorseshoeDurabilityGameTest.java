package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.attachment.HorseshoeAccess;
import com.velnolio.strideandsire.enchantment.HorseshoeEnchantments;
import com.velnolio.strideandsire.event.HorseshoeDurabilityHandler;
import com.velnolio.strideandsire.event.HorseshoePassiveEffectHandler;
import com.velnolio.strideandsire.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * In-game checks of horseshoe durability: breaking on the last point, throttled drains from
 * enchantments and fire negation, Mending repaired by rider XP, and wear from ridden distance.
 */
public final class HorseshoeDurabilityGameTest {
  /** Blocks the horse is moved on each shuttle leg. */
  private static final int RIDE_STEP = 4;

  /** Utility class. */
  private HorseshoeDurabilityGameTest() {
  }

  /** A fresh, undamaged shoe carrying the given enchantments. */
  @SafeVarargs
  private static ItemStack shoe(GameTestHelper helper, Item item,
                                ResourceKey<Enchantment>... enchantments) {
    ItemStack stack = new ItemStack(item);
    for (ResourceKey<Enchantment> key : enchantments) {
      // Each enchantment is added at level 1.
      stack.enchant(helper.getLevel().registryAccess().lookupOrThrow(Registries.ENCHANTMENT)
                    .getOrThrow(key), 1);
    }
    return stack;
  }

  /** A horse stripped of every goal, so its AI does not move it around. */
  private static Horse stillHorse(GameTestHelper helper, int x, int y, int z) {
    Horse horse = helper.spawn(EntityTypes.HORSE, x, y, z);
    horse.goalSelector.removeAllGoals(goal -> true);
    return horse;
  }

  /** The damage value of the horse's horseshoe. */
  private static int damageOf(AbstractHorse horse) {
    return HorseshoeAccess.get(horse).getDamageValue();
  }

  /* ------------------------------------------------------------------ */
  /* Break on the last point                                             */
  /* ------------------------------------------------------------------ */

  /** A Feather Step horseshoe on its last point breaks when it negates a fall. */
  public static void breaksOnLastPoint(GameTestHelper helper) {
    helper.makeFloor();
    ServerLevel level = helper.getLevel();

    Horse horse = stillHorse(helper, 2, 1, 2);
    ItemStack stack = shoe(helper, ModItems.IRON_HORSESHOE.get(), HorseshoeEnchantments.FEATHER_STEP);
    // This leaves one point of durability, so a single consume reaches the maximum and breaks the
    // shoe.
    stack.setDamageValue(stack.getMaxDamage() - 1);
    HorseshoeAccess.set(horse, stack);

    // A 20-block fall does real damage, so Feather Step negates it and pays one point.
    horse.causeFallDamage(20.0, 1.0F, level.damageSources().fall());

    helper.assertTrue(HorseshoeAccess.get(horse).isEmpty(),
          "horseshoe on its last point must break and empty the slot");
    helper.succeed();
  }

  /**
   * A harmless fall costs nothing; a fall negated by Feather Step costs exactly one point and
   * leaves the horseshoe equipped.
   */
  public static void nonBreakingStepAddsOneDamage(GameTestHelper helper) {
    helper.makeFloor();
    ServerLevel level = helper.getLevel();

    Horse horse = stillHorse(helper, 2, 1, 2);
    ItemStack stack = shoe(helper, ModItems.IRON_HORSESHOE.get(), HorseshoeEnchantments.FEATHER_STEP);
    stack.setDamageValue(5);
    HorseshoeAccess.set(horse, stack);

    // A 1-block fall deals no damage, so Feather Step has nothing to negate and the damage value
    // must stay at 5.
    horse.causeFallDamage(1.0, 1.0F, level.damageSources().fall());
    helper.assertValueEqual(damageOf(horse), 5, "damage after a harmless fall");

    horse.causeFallDamage(20.0, 1.0F, level.damageSources().fall());
    ItemStack after = HorseshoeAccess.get(horse);
    helper.assertTrue(after.is(ModItems.IRON_HORSESHOE.get()),
          "horseshoe must still be equipped, was " + after);
    helper.assertValueEqual(after.getDamageValue(), 6, "damage after one negated fall");
    helper.succeed();
  }

  /* ------------------------------------------------------------------ */
  /* Throttle                                                            */
  /* ------------------------------------------------------------------ */

  /**
   * Lava damage hits the horse every tick, but Netherite fire negation may consume durability only
   * about once per 20 ticks: it must consume at least one point and no more than the throttle allows.
   */
  public static void fireNegationIsThrottled(GameTestHelper helper) {
    helper.makeFloor();
    ServerLevel level = helper.getLevel();

    Horse horse = stillHorse(helper, 2, 1, 2);
    HorseshoeAccess.set(horse, shoe(helper, ModItems.NETHERITE_HORSESHOE.get()));

    final int ticks = 50;
    // The bound allows one point at the first hit plus one per full 20-tick window: 50 / 20 + 1 =
    // 3. A per-hit drain would reach 50 and fail.
    final int maxAllowed = ticks / 20 + 1;
    helper.startSequence()
          .thenExecuteFor(ticks, () -> horse.hurtServer(level, level.damageSources().lava(), 4.0F))
          .thenExecute(() -> {
            int damage = damageOf(horse);
            // Each tick's 4.0 lava hit is negated by the Netherite shoe, so at least one point
            // must be spent.
            helper.assertTrue(damage >= 1, "fire negation must consume durability, damage=" + damage);
            helper.assertTrue(damage <= maxAllowed, "fire negation must be throttled: " + ticks
                  + " ticks gave damage " + damage + " > " + maxAllowed);
          })
          .thenSucceed();
  }

  /* ------------------------------------------------------------------ */
  /* Enchant effects                                                     */
  /* ------------------------------------------------------------------ */

  /** When a Gold shoe breaks, its speed modifier must be removed with it. */
  public static void goldBreakRemovesSpeedModifier(GameTestHelper helper) {
    helper.makeFloor();

    Horse horse = stillHorse(helper, 2, 1, 2);
    ItemStack stack = shoe(helper, ModItems.GOLD_HORSESHOE.get());
    stack.setDamageValue(stack.getMaxDamage() - 1);
    HorseshoeAccess.set(horse, stack);
    // Equipping the gold shoe adds the speed modifier. Checking for it first means the later check
    // proves removal rather than absence.
    helper.assertTrue(horse.getAttribute(Attributes.MOVEMENT_SPEED)
          .hasModifier(HorseshoePassiveEffectHandler.GOLD_SPEED_MODIFIER_ID),
          "gold speed modifier missing before break");

    // The durability path is called directly, so only the break's own cleanup can remove the
    // modifier.
    HorseshoeDurabilityHandler.consume(horse, HorseshoeDurabilityHandler.Trigger.FEATHER_STEP_FALL);

    helper.assertTrue(HorseshoeAccess.get(horse).isEmpty(), "gold horseshoe must break");
    helper.assertTrue(!horse.getAttribute(Attributes.MOVEMENT_SPEED)
          .hasModifier(HorseshoePassiveEffectHandler.GOLD_SPEED_MODIFIER_ID),
          "gold speed modifier must go with the broken horseshoe");
    helper.succeed();
  }

  /* ------------------------------------------------------------------ */
  /* XP-driven Mending                                                   */
  /* ------------------------------------------------------------------ */

  /** Builds a survival player who can be mounted on a horse. */
  private static ServerPlayer serverPlayer(GameTestHelper helper) {
    ServerPlayer player = helper.makeMockServerPlayerInLevel();
    player.setGameMode(GameType.SURVIVAL);
    return player;
  }

  /** Dismounts the player first, then removes it from the server's player list. */
  private static void removePlayer(GameTestHelper helper, ServerPlayer player) {
    // Dismounting first keeps the horse from holding a passenger that is no longer in the player
    // list.
    player.stopRiding();
    helper.getLevel().getServer().getPlayerList().remove(player);
  }

  /**
   * Lets the player collect an orb worth {@code value} XP in one touch. {@code takeXpDelay} is
   * reset so the pickup is not delayed.
   */
  private static void touchOrb(GameTestHelper helper, ServerPlayer player, int value) {
    BlockPos pos = helper.absolutePos(new BlockPos(2, 1, 2));
    ExperienceOrb orb = new ExperienceOrb(helper.getLevel(), pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, value);
    helper.getLevel().addFreshEntity(orb);
    // Pickup is skipped while this delay is above zero, which would leave the XP uncollected.
    player.takeXpDelay = 0;
    orb.playerTouch(player);
  }

  /**
   * With Mending on the horseshoe, XP collected by the rider repairs it; the rider keeps only the
   * XP not needed for the repair.
   */
  public static void mendingRepairsFromRiderXp(GameTestHelper helper) {
    helper.makeFloor();

    Horse horse = stillHorse(helper, 2, 1, 2);
    ItemStack stack = shoe(helper, ModItems.IRON_HORSESHOE.get(), Enchantments.MENDING);
    stack.setDamageValue(50);
    HorseshoeAccess.set(horse, stack);

    ServerPlayer rider = serverPlayer(helper);
    try {
      helper.assertTrue(rider.startRiding(horse, true, false), "could not mount horse");

      touchOrb(helper, rider, 10);
      helper.assertValueEqual(damageOf(horse), 30, "horseshoe damage after the rider picked up 10 XP");
      // Ten XP repaired 20 points (50 to 30), which is two damage points per XP, with nothing left
      // for the rider.
      helper.assertValueEqual(rider.totalExperience, 0, "rider XP (all spent on repair)");

      // The remaining 30 damage needs 15 of the 20 XP, so the rider keeps 5.
      touchOrb(helper, rider, 20);
      helper.assertValueEqual(damageOf(horse), 0, "horseshoe fully repaired");
      helper.assertValueEqual(rider.totalExperience, 5, "rider keeps the XP not needed for the repair");
    } finally {
      removePlayer(helper, rider);
    }
    helper.succeed();
  }

  /** With nobody riding, collected XP stays with the player and nothing repairs. */
  public static void mendingNeedsRider(GameTestHelper helper) {
    helper.makeFloor();

    Horse horse = stillHorse(helper, 2, 1, 2);
    ItemStack stack = shoe(helper, ModItems.IRON_HORSESHOE.get(), Enchantments.MENDING);
    stack.setDamageValue(50);
    HorseshoeAccess.set(horse, stack);

    ServerPlayer player = serverPlayer(helper);
    try {
      touchOrb(helper, player, 10);

      helper.assertValueEqual(damageOf(horse), 50, "horseshoe damage when nobody rides the horse");
      // Without a vehicle the shoe is never the Mending target, so all 10 XP stay with the player.
      helper.assertValueEqual(player.totalExperience, 10, "player XP");
    } finally {
      removePlayer(helper, player);
    }
    helper.succeed();
  }

  /* ------------------------------------------------------------------ */
  /* Water and lava drain                                                */
  /* ------------------------------------------------------------------ */

  /**
   * Frost Step drains durability only while the horse is over water: a frost-step horse on land
   * loses nothing, one over water loses at least one point, throttled to about one per second.
   */
  public static void frostStepDrainsOnlyOverWater(GameTestHelper helper) {
    // Stone land at x <= 2, a stone rim around the water, and a short stone path at z = 5.
    for (int x = 0; x <= 10; x++) {
      for (int z = 0; z <= 10; z++) {
        boolean land = x <= 2;
        boolean rim = x == 3 || z == 0 || x == 10 || z == 10;
        // The path at z = 5 gives the water horse a stone cell to spawn and land on at (7, 5). Its
        // walk then crosses water on every other z from 2 to 7.
        boolean path = z == 5 && x >= 6 && x <= 8;
        Block block = land || rim || path
              ? Blocks.STONE : Blocks.WATER;
        helper.setBlock(x, 0, z, block);
      }
    }

    Horse onLand = stillHorse(helper, 1, 1, 2);
    HorseshoeAccess.set(onLand, shoe(helper, ModItems.COPPER_HORSESHOE.get(), HorseshoeEnchantments.FROST_STEP));

    Horse onWater = stillHorse(helper, 7, 1, 5);
    HorseshoeAccess.set(onWater, shoe(helper, ModItems.COPPER_HORSESHOE.get(), HorseshoeEnchantments.FROST_STEP));

    BlockPos origin = helper.absolutePos(BlockPos.ZERO);
    final int ticks = 60;
    final int[] tick = {0};
    helper.startSequence()
          // Wait until both horses have landed.
          .thenWaitUntil(() -> helper.assertTrue(onLand.onGround() && onWater.onGround(),
                "horses not on ground yet"))
          .thenExecuteFor(ticks, () -> {
            // Walk both horses along z, cycling through six cells.
            int z = 2 + tick[0]++ % 6;
            // z cycles through 2 to 7, so the land horse stays on stone at x = 1 and the water
            // horse passes over water at x = 7.
            onLand.snapTo(origin.getX() + 1.5, origin.getY() + 1, origin.getZ() + z + 0.5);
            onWater.snapTo(origin.getX() + 7.5, origin.getY() + 1, origin.getZ() + z + 0.5);
          })
          .thenExecute(() -> {
            helper.assertValueEqual(damageOf(onLand), 0, "frost-step horse walking on land must not lose durability");
            int damage = damageOf(onWater);
            // With 60 ticks the drain may cost at most 60 / 20 + 1 = 4 points.
            int maxAllowed = ticks / 20 + 1;
            helper.assertTrue(damage >= 1, "frost-step horse walking over water must lose durability");
            helper.assertTrue(damage <= maxAllowed,
                  "frost step drain must be throttled: damage " + damage + " > " + maxAllowed);
          })
          .thenSucceed();
  }

  /**
   * Lava Walker drains durability while lava supports the horse: at least one point, throttled to
   * about one per second.
   */
  public static void lavaWalkerDrainIsThrottled(GameTestHelper helper) {
    // A stone-rimmed lava patch.
    for (int x = 0; x <= 10; x++) {
      for (int z = 0; z <= 10; z++) {
        boolean rim = x == 0 || z == 0 || x == 10 || z == 10;
        helper.setBlock(x, 0, z, rim ? Blocks.STONE : Blocks.LAVA);
      }
    }
    Horse walker = stillHorse(helper, 5, 2, 5);
    HorseshoeAccess.set(walker, shoe(helper, ModItems.NETHERITE_HORSESHOE.get(), HorseshoeEnchantments.LAVA_WALKER));

    final int ticks = 60;
    helper.startSequence()
          .thenIdle(ticks)
          .thenExecute(() -> {
            int damage = damageOf(walker);
            // The slack here is 2 rather than 1, so 60 ticks allow up to 5 points.
            int maxAllowed = ticks / 20 + 2;
            helper.assertTrue(damage >= 1, "lava walker must lose durability while supported");
            helper.assertTrue(damage <= maxAllowed,
                  "lava walker drain must be throttled: damage " + damage + " > " + maxAllowed);
          })
          .thenSucceed();
  }

  /* ------------------------------------------------------------------ */
  /* Mending and the last point                                          */
  /* ------------------------------------------------------------------ */

  /** Mending does not save a horseshoe on its last point from breaking. */
  public static void mendingHorseshoeStillBreaksOnLastPoint(GameTestHelper helper) {
    helper.makeFloor();

    Horse horse = stillHorse(helper, 2, 1, 2);
    ItemStack stack = shoe(helper, ModItems.IRON_HORSESHOE.get(), Enchantments.MENDING);
    stack.setDamageValue(stack.getMaxDamage() - 1);
    HorseshoeAccess.set(horse, stack);

    // Consuming the last point breaks the shoe at once. Mending has no XP to use here, so it
    // cannot intervene.
    HorseshoeDurabilityHandler.consume(horse, HorseshoeDurabilityHandler.Trigger.FEATHER_STEP_FALL);

    helper.assertTrue(HorseshoeAccess.get(horse).isEmpty(),
          "Mending horseshoe on its last point must still break");
    helper.succeed();
  }

  /* ------------------------------------------------------------------ */
  /* Ridden wear (distance driver)                                       */
  /* ------------------------------------------------------------------ */

  /**
   * Moves the horse one leg of {@link #RIDE_STEP} blocks along x, alternating between the two ends
   * on each call.
   */
  private static void shuttle(GameTestHelper helper, Horse horse, int[] tick) {
    BlockPos origin = helper.absolutePos(BlockPos.ZERO);
    // Even calls put the horse at x + 4 and odd calls at x, so every call moves it exactly
    // RIDE_STEP blocks. The first call leaves the spawn column.
    double x = origin.getX() + 0.5 + (tick[0]++ % 2 == 0 ? RIDE_STEP : 0);
    horse.snapTo(x, origin.getY() + 1, origin.getZ() + 2.5);
    // Keep the horse flagged as standing on the ground after the snap.
    horse.setOnGround(true);
  }

  /** A tamed, saddled horse with a fresh iron shoe. */
  private static Horse saddledHorse(GameTestHelper helper) {
    Horse horse = stillHorse(helper, 0, 1, 2);
    // Taming and saddling let the mounted player become the controlling passenger, which ridden
    // wear depends on.
    horse.setTamed(true);
    horse.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
    HorseshoeAccess.set(horse, shoe(helper, ModItems.IRON_HORSESHOE.get()));
    return horse;
  }

  /** A ridden horseshoe loses one point per 100 ridden blocks; teleports add no distance. */
  public static void ridingWearsOnePointPerHundredBlocks(GameTestHelper helper) {
    helper.makeFloor();
    Horse horse = saddledHorse(helper);

    ServerPlayer rider = serverPlayer(helper);
    // The sequence runs over later ticks, so try/finally would remove the player too early.
    // Cleanup runs once the test ends, whether it passed or failed.
    helper.addCleanup(passed -> removePlayer(helper, rider));
    helper.assertTrue(rider.startRiding(horse, true, false), "could not mount horse");
    // Distance is only counted as ridden when the rider controls the horse, so this must hold
    // before the legs start.
    helper.assertTrue(horse.getControllingPassenger() == rider, "rider must control the saddled horse");

    BlockPos origin = helper.absolutePos(BlockPos.ZERO);
    final int[] tick = {0};
    // The 24 legs come to 96 blocks. The two 10-block teleports would add 20 and cross 100 if they
    // were counted, so the zero check below catches that.
    helper.startSequence()
          // 24 legs of 4 blocks: 96 ridden blocks, still below one point.
          .thenExecuteFor(24, () -> shuttle(helper, horse, tick))
          // A 10-block teleport away and back must not count as ridden distance.
          .thenExecute(() -> horse.snapTo(origin.getX() + 0.5, origin.getY() + 1, origin.getZ() + 12.5))
          .thenIdle(1)
          .thenExecute(() -> horse.snapTo(origin.getX() + 0.5, origin.getY() + 1, origin.getZ() + 2.5))
          .thenIdle(1)
          .thenExecute(() -> helper.assertValueEqual(damageOf(horse), 0,
                "damage below 100 blocks (teleports ignored)"))
          // Six more legs bring the ridden distance to about 120 blocks.
          .thenExecuteFor(6, () -> shuttle(helper, horse, tick))
          .thenIdle(1)
          .thenExecute(() -> helper.assertValueEqual(damageOf(horse), 1,
                "damage after ~120 ridden blocks"))
          .thenSucceed();
  }

  /** An unridden horse does not wear from moving: about 160 blocks leave the horseshoe undamaged. */
  public static void unriddenHorseDoesNotWearFromMoving(GameTestHelper helper) {
    helper.makeFloor();
    Horse horse = saddledHorse(helper);

    final int[] tick = {0};
    // 40 legs of 4 blocks make 160 blocks. That is past the 100-block mark, so any wear counted
    // without a rider would show up as damage.
    helper.startSequence()
          .thenExecuteFor(40, () -> shuttle(helper, horse, tick))
          .thenIdle(1)
          .thenExecute(() -> helper.assertValueEqual(damageOf(horse), 0,
                "unridden horse damage after ~160 blocks"))
          .thenSucceed();
  }
}

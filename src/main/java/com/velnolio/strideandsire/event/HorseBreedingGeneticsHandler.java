package com.velnolio.strideandsire.event;

import com.velnolio.strideandsire.attachment.HorseGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseGeneticsAttachment;
import com.velnolio.strideandsire.attachment.HorseshoeAccess;
import com.velnolio.strideandsire.genetics.AttributeInheritance;
import com.velnolio.strideandsire.genetics.GeneticAttribute;
import com.velnolio.strideandsire.genetics.HorseAttributes;
import com.velnolio.strideandsire.genetics.LineageTrait;
import com.velnolio.strideandsire.genetics.TraitInheritance;
import com.velnolio.strideandsire.genetics.TraitState;
import com.velnolio.strideandsire.item.genetics.BreedingDietItem;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.random.RandomGenerator;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/**
 * Hooks the foal attribute and trait inheritance onto vanilla horse breeding. A golden
 * carrot or golden apple fed to a horse ready to breed is recorded on the horse and
 * consumed when a foal is born.
 */
public final class HorseBreedingGeneticsHandler {
    /**
     * Persistent-data key holding the horse's pending breeding-diet item
     * ({@code BreedingDietItem.name()}), absent when there is none.
     */
    static final String DIET_KEY = "strideandsire:breeding_diet";

    private HorseBreedingGeneticsHandler() {
    }

    public static void register() {
        // Every listener here returns false on every path, so none of them cancels the event.
        PlayerInteractEvent.EntityInteractSpecific.BUS.addListener(HorseBreedingGeneticsHandler::onEntityInteractSpecific);
        LivingEvent.LivingTickEvent.BUS.addListener(HorseBreedingGeneticsHandler::onLivingTick);
        BabyEntitySpawnEvent.BUS.addListener(HorseBreedingGeneticsHandler::onBabyEntitySpawn);
    }

    /**
     * Records (or clears) the diet item this horse was last offered. Does nothing on the
     * client or for ineligible horses.
     */
    public static void recordDietItem(AbstractHorse horse, BreedingDietItem item) {
        // Diet records are written only on the server and only for eligible horses; any other call
        // leaves the data untouched.
        if (!HorseshoeAccess.isEligible(horse) || horse.level().isClientSide()) {
            return;
        }
        // Null and NONE both clear the record, so the key is either absent or holds a real item
        // name.
        if (item == null || item == BreedingDietItem.NONE) {
            horse.getPersistentData().remove(DIET_KEY);
        } else {
            horse.getPersistentData().putString(DIET_KEY, item.name());
        }
    }

    /**
     * Returns this horse's recorded diet item, or {@link BreedingDietItem#NONE} if nothing
     * has been recorded. <b>Self-expires</b>: if the horse is no longer in love mode, the
     * record is cleared as a side effect and {@code NONE} is returned.
     */
    public static BreedingDietItem getRecordedDietItem(AbstractHorse horse) {
        CompoundTag data = horse.getPersistentData();
        // Reading also writes: any call after love mode ends deletes the record, even from code
        // that only wanted to look.
        if (!horse.isInLove()) {
            data.remove(DIET_KEY);
            return BreedingDietItem.NONE;
        }
        // A missing key or a stored name that matches no current constant both yield NONE.
        String name = data.getStringOr(DIET_KEY, "");
        for (BreedingDietItem item : BreedingDietItem.values()) {
            if (item.name().equals(name)) {
                return item;
            }
        }
        return BreedingDietItem.NONE;
    }

    /**
     * Reads both parents' recorded diet items, collects each one's
     * {@link BreedingDietItem#favoredGeneticAttribute()} into a set, and clears both
     * parents' records.
     */
    public static EnumSet<GeneticAttribute> consumeBreedingDiet(AbstractHorse parentA, AbstractHorse parentB) {
        EnumSet<GeneticAttribute> favored = EnumSet.noneOf(GeneticAttribute.class);
        // Both parents are cleared even when their diet favors nothing. Two parents on the same
        // diet add the attribute once, since the set holds no duplicates.
        for (AbstractHorse parent : new AbstractHorse[]{parentA, parentB}) {
            GeneticAttribute attribute = getRecordedDietItem(parent).favoredGeneticAttribute();
            if (attribute != null) {
                favored.add(attribute);
            }
            // Unconditional removal means a diet counts toward exactly one birth, even if the
            // parent is still in love.
            parent.getPersistentData().remove(DIET_KEY);
        }
        return favored;
    }

    /**
     * Rolls every genetic attribute for the child from both parents' values, favoring the
     * given attributes, and applies them to the child.
     */
    public static void applyOffspringAttributes(
            AbstractHorse parentA, AbstractHorse parentB, AbstractHorse child,
            EnumSet<GeneticAttribute> favored, RandomSource random) {
        // With no recorded diets, favored is empty and every attribute is rolled unfavored.
        Map<GeneticAttribute, Double> rolled = AttributeInheritance.rollChildValues(
                attributesOf(parentA), attributesOf(parentB), favored, adapt(random));
        // All base values must be set before the health fill below, so getMaxHealth reads the
        // rolled maximum rather than the old one.
        for (Map.Entry<GeneticAttribute, Double> entry : rolled.entrySet()) {
            HorseAttributes.setBase(child, entry.getKey(), entry.getValue());
        }
        // Fill the child's health pool to the newly rolled maximum.
        child.setHealth(child.getMaxHealth());
    }

    /**
     * Rolls the child's state for each {@link LineageTrait} via
     * {@link TraitInheritance#rollChildState} and stores them on the child.
     */
    public static void applyOffspringTraits(
            AbstractHorse parentA, AbstractHorse parentB, AbstractHorse child, RandomSource random) {
        HorseGeneticsAttachment genA = HorseGeneticsAccess.get(parentA);
        HorseGeneticsAttachment genB = HorseGeneticsAccess.get(parentB);
        // One generator is shared across all traits, so the traits are drawn in sequence from the
        // same RandomSource.
        RandomGenerator generator = adapt(random);
        EnumMap<LineageTrait, TraitState> childTraits = new EnumMap<>(LineageTrait.class);
        for (LineageTrait trait : LineageTrait.values()) {
            childTraits.put(trait, TraitInheritance.rollChildState(
                    genA.state(trait), genB.state(trait), generator));
        }
        HorseGeneticsAccess.set(child, HorseGeneticsAttachment.of(childTraits));
    }

    /**
     * Wraps a {@link RandomSource} as a {@link RandomGenerator}, forwarding
     * {@code nextLong} and {@code nextDouble}.
     */
    public static RandomGenerator adapt(RandomSource random) {
        // Only nextLong is abstract in RandomGenerator. Overriding nextDouble too makes doubles
        // come straight from the RandomSource, and every other method uses the interface defaults
        // built on nextLong.
        return new RandomGenerator() {
            @Override
            public long nextLong() {
                return random.nextLong();
            }

            @Override
            public double nextDouble() {
                return random.nextDouble();
            }
        };
    }

    /**
     * Snapshot of the horse's current value for every attribute, keyed in enum order.
     */
    private static Map<GeneticAttribute, Double> attributesOf(AbstractHorse horse) {
        EnumMap<GeneticAttribute, Double> values = new EnumMap<>(GeneticAttribute.class);
        for (GeneticAttribute attr : GeneticAttribute.values()) {
            values.put(attr, HorseAttributes.get(horse, attr));
        }
        return values;
    }

    private static boolean onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        if (event.getLevel().isClientSide() || !(event.getTarget() instanceof AbstractHorse horse)
                || !HorseshoeAccess.isEligible(horse)) {
            return false;
        }
        Player player = event.getEntity();
        if (player.isSecondaryUseActive()) {
            // Sneaking players are ignored.
            return false;
        }
        // getAge() is negative for babies and positive during the post-breeding cooldown, so only
        // age 0 passes. Rejecting horses already in love means a later feeding never replaces the
        // first recorded item.
        if (horse.isVehicle() || horse.isBaby() || !horse.isTamed() || horse.isInLove() || horse.getAge() != 0) {
            // Only a horse that is ready to breed records a diet item.
            return false;
        }
        ItemStack held = player.getItemInHand(event.getHand());
        BreedingDietItem diet = BreedingDietItem.fromStack(held);
        // Other diet values, including NONE, are ignored here rather than clearing an existing
        // record.
        if (diet == BreedingDietItem.GOLDEN_CARROT || diet == BreedingDietItem.GOLDEN_APPLE) {
            recordDietItem(horse, diet);
        }
        // Returning false lets the normal feeding interaction continue.
        return false;
    }

    private static void onLivingTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof AbstractHorse horse)) {
            return;
        }
        // Clears a stale diet record once the horse has left love mode.
        if (!horse.level().isClientSide() && !horse.isInLove()
                && horse.getPersistentData().contains(DIET_KEY)) {
            horse.getPersistentData().remove(DIET_KEY);
        }
    }

    private static boolean onBabyEntitySpawn(BabyEntitySpawnEvent event) {
        // Eligibility is checked on the child only; the parents need only be horses.
        if (!(event.getParentA() instanceof AbstractHorse parentA)
                || !(event.getParentB() instanceof AbstractHorse parentB)
                || !(event.getChild() instanceof AbstractHorse child)
                || !HorseshoeAccess.isEligible(child)) {
            return false;
        }
        // The diet is consumed before rolling, so both parents' records are gone by the time the
        // foal exists.
        EnumSet<GeneticAttribute> favored = consumeBreedingDiet(parentA, parentB);
        // Attributes and traits draw from the same RandomSource, parent A's, one after the other.
        RandomSource random = parentA.getRandom();
        applyOffspringAttributes(parentA, parentB, child, favored, random);
        applyOffspringTraits(parentA, parentB, child, random);
        return false;
    }
}

package com.velnolio.strideandsire.gametest;

import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAttachment;
import com.velnolio.strideandsire.genetics.CoatGene;
import com.velnolio.strideandsire.genetics.Zygosity;

import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.level.GameType;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;
import net.minecraftforge.eventbus.api.listener.EventListener;

/**
 * Behavioral checks that the bred pure-coat advancements are granted exactly
 * when a pure-coat foal is bred:
 *
 * <ul>
 *   <li>each advancement fires for its specific pure coat ({@code albino_coat}
 *       here, with no false positive for {@code obsidian_coat} /
 *       {@code silver_dapple_coat});</li>
 *   <li>the grant goes to the <em>breeder</em> (the player whose
 *       {@code setInLove} put the parents in breeding mode), not to the
 *       owner; with no love cause the owner gets it;</li>
 *   <li>a cancelled or replaced birth grants nothing.</li>
 * </ul>
 *
 * <p>Horses are owned via {@code tameWithName}.
 */
public final class BredPureCoatAdvancementGameTest {

    private BredPureCoatAdvancementGameTest() {
    }

    /** A pure ALBINO×ALBINO foal fires albino_coat and not the others. */
    public static void advancementGrantedOnPureBirth(GameTestHelper helper) {
        helper.makeFloor();
        ServerLevel level = helper.getLevel();
        ServerPlayer player = helper.makeMockServerPlayer(GameType.SURVIVAL);

        AdvancementHolder albinoAdv = level.getServer().getAdvancements()
                .get(Identifier.fromNamespaceAndPath("strideandsire", "albino_coat"));
        AdvancementHolder obsidianAdv = level.getServer().getAdvancements()
                .get(Identifier.fromNamespaceAndPath("strideandsire", "obsidian_coat"));
        AdvancementHolder silverDappleAdv = level.getServer().getAdvancements()
                .get(Identifier.fromNamespaceAndPath("strideandsire", "silver_dapple_coat"));
        helper.assertTrue(albinoAdv != null, "strideandsire:albino_coat advancement must be loaded");
        helper.assertTrue(obsidianAdv != null, "strideandsire:obsidian_coat advancement must be loaded");
        helper.assertTrue(silverDappleAdv != null, "strideandsire:silver_dapple_coat advancement must be loaded");
        // This baseline proves the later grant came from the breeding.
        helper.assertFalse(player.getAdvancements().getOrStartProgress(albinoAdv).isDone(),
                "albino_coat must not be done before breeding");

        Horse parentA = helper.spawn(EntityTypes.HORSE, 1, 1, 1);
        Horse parentB = helper.spawn(EntityTypes.HORSE, 2, 1, 1);

        // Own both parents through taming.
        parentA.tameWithName(player);
        // Ownership is asserted for parentA only.
        parentB.tameWithName(player);
        helper.assertValueEqual(parentA.getOwner(), player, "parentA owner must be player");

        // Homozygous recessive ALBINO parents breed a pure ALBINO foal.
        var albinoRecessive = HorseCoatGeneticsAttachment.EMPTY
                .withGenes(Map.of(
                        CoatGene.ALBINO,
                        Zygosity.HOMOZYGOUS_RECESSIVE),
                        CoatGene.ALBINO);
        // Both parents share the same genetics value.
        HorseCoatGeneticsAccess.set(parentA, albinoRecessive);
        HorseCoatGeneticsAccess.set(parentB, albinoRecessive);

        // Age 0 makes each parent an adult with no breeding cooldown, which breeding requires.
        parentA.setAge(0);
        parentB.setAge(0);
        // The player passed here is recorded as the love cause, which is the breeder the grant
        // should reach.
        parentA.setInLove(player);
        parentB.setInLove(player);

        // spawnChildFromBreeding fires BabyEntitySpawnEvent.
        parentA.spawnChildFromBreeding(level, parentB);

        // This is checked right after the call with no tick delay, so the grant must happen
        // synchronously during breeding.
        helper.assertTrue(player.getAdvancements().getOrStartProgress(albinoAdv).isDone(),
                "albino_coat advancement must be granted when a pure ALBINO foal is born to player's horses");
        helper.assertFalse(player.getAdvancements().getOrStartProgress(obsidianAdv).isDone(),
                "obsidian_coat advancement must remain incomplete");
        helper.assertFalse(player.getAdvancements().getOrStartProgress(silverDappleAdv).isDone(),
                "silver_dapple_coat advancement must remain incomplete");
        helper.succeed();
    }

    /**
     * This returns null when the advancement is not loaded; callers assert on that.
     */
    private static AdvancementHolder advancement(ServerLevel level, String path) {
        return level.getServer().getAdvancements()
                .get(Identifier.fromNamespaceAndPath("strideandsire", path));
    }

    /** Two pure ALBINO parents spawned in place. */
    private static Horse[] pureAlbinoPair(GameTestHelper helper, int z) {
        // The z argument puts each pair in its own row so several pairs can coexist in one test.
        // The pair is left untamed.
        Horse parentA = helper.spawn(EntityTypes.HORSE, 1, 1, z);
        Horse parentB = helper.spawn(EntityTypes.HORSE, 2, 1, z);
        var albinoRecessive = HorseCoatGeneticsAttachment.EMPTY
                .withGenes(Map.of(
                        CoatGene.ALBINO,
                        Zygosity.HOMOZYGOUS_RECESSIVE),
                        CoatGene.ALBINO);
        HorseCoatGeneticsAccess.set(parentA, albinoRecessive);
        HorseCoatGeneticsAccess.set(parentB, albinoRecessive);
        return new Horse[] {parentA, parentB};
    }

    private static void breed(ServerLevel level, Horse parentA, Horse parentB, ServerPlayer loveCause) {
        // Resetting age and love on every call lets the same pair be bred again, as the last test
        // does three times.
        parentA.setAge(0);
        parentB.setAge(0);
        parentA.setInLove(loveCause);
        parentB.setInLove(loveCause);
        parentA.spawnChildFromBreeding(level, parentB);
    }

    /**
     * The advancement goes to the <em>breeder</em> — the player whose
     * {@code setInLove} put the horses in breeding mode — not to the owner.
     * Without a love cause, the owner gets it.
     */
    public static void advancementGoesToBreederNotOwner(GameTestHelper helper) {
        helper.makeFloor();
        ServerLevel level = helper.getLevel();
        ServerPlayer owner = helper.makeMockServerPlayer(GameType.SURVIVAL);
        ServerPlayer breeder = helper.makeMockServerPlayer(GameType.SURVIVAL);
        AdvancementHolder albinoAdv = advancement(level, "albino_coat");
        helper.assertTrue(albinoAdv != null, "strideandsire:albino_coat advancement must be loaded");

        // Foreign breeding: owner's horses, another player's love cause.
        Horse[] pair = pureAlbinoPair(helper, 1);
        pair[0].tameWithName(owner);
        pair[1].tameWithName(owner);
        breed(level, pair[0], pair[1], breeder);
        helper.assertTrue(breeder.getAdvancements().getOrStartProgress(albinoAdv).isDone(),
                "the breeding player (love cause) must get albino_coat");
        helper.assertFalse(owner.getAdvancements().getOrStartProgress(albinoAdv).isDone(),
                "the owner must not get albino_coat when someone else bred the horses");

        // No love cause: the owner stands in as breeder.
        ServerPlayer fallbackOwner = helper.makeMockServerPlayer(GameType.SURVIVAL);
        Horse[] ownedPair = pureAlbinoPair(helper, 2);
        ownedPair[0].tameWithName(fallbackOwner);
        ownedPair[1].tameWithName(fallbackOwner);
        // A null love cause exercises the owner fallback.
        breed(level, ownedPair[0], ownedPair[1], null);
        helper.assertTrue(fallbackOwner.getAdvancements().getOrStartProgress(albinoAdv).isDone(),
                "with no love cause the owner must get albino_coat");
        helper.succeed();
    }

    /**
     * A cancelled or replaced birth grants nothing; an undisturbed pure birth
     * afterwards still grants.
     */
    public static void advancementSkippedWhenBirthCancelledOrReplaced(GameTestHelper helper) {
        helper.makeFloor();
        ServerLevel level = helper.getLevel();
        ServerPlayer player = helper.makeMockServerPlayer(GameType.SURVIVAL);
        AdvancementHolder albinoAdv = advancement(level, "albino_coat");
        helper.assertTrue(albinoAdv != null, "strideandsire:albino_coat advancement must be loaded");

        Horse[] pair = pureAlbinoPair(helper, 1);
        pair[0].tameWithName(player);
        pair[1].tameWithName(player);

        // Cancelled birth: no foal, no advancement.
        EventListener canceller = BabyEntitySpawnEvent.BUS.addListener(
                (byte) -127, event -> true);
        // The finally block removes the listener even if breeding throws. This keeps it from
        // affecting any later breeding on the shared bus.
        try {
            breed(level, pair[0], pair[1], player);
        } finally {
            BabyEntitySpawnEvent.BUS.removeListener(canceller);
        }
        // This check confirms the cancellation really took effect before the advancement is
        // checked.
        helper.assertTrue(HorseCoatBreedingGameTest.findNewestBaby(helper) == null,
                "a cancelled birth spawns no foal");
        helper.assertFalse(player.getAdvancements().getOrStartProgress(albinoAdv).isDone(),
                "albino_coat must not be granted when the birth is cancelled");

        // Replaced birth: a freshly created horse is swapped in via setChild.
        EventListener replacer = BabyEntitySpawnEvent.BUS.addListener(
                (byte) -127, event -> {
                    // The replacement foal is created with no coat genetics set. Returning false
                    // leaves the event uncancelled, so a horse is still born.
                    event.setChild(EntityTypes.HORSE
                            .create(level, EntitySpawnReason.BREEDING));
                    return false;
                });
        try {
            breed(level, pair[0], pair[1], player);
        } finally {
            BabyEntitySpawnEvent.BUS.removeListener(replacer);
        }
        helper.assertFalse(player.getAdvancements().getOrStartProgress(albinoAdv).isDone(),
                "albino_coat must not be granted for a pure foal that was replaced before spawning");

        // Sanity: an undisturbed pure birth still grants.
        breed(level, pair[0], pair[1], player);
        helper.assertTrue(player.getAdvancements().getOrStartProgress(albinoAdv).isDone(),
                "an undisturbed pure ALBINO birth must grant albino_coat");
        helper.succeed();
    }
}

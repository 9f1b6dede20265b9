/*
 * Checks how coat genes reach horses. Wild horses roll carrier genes once, whether they spawn
 * naturally or through the chunk-generation finalize-spawn event. Horses from spawn eggs, or added
 * through addEntity with true, get nothing. Foals inherit from their parents through
 * TestGame.breed, and coat data is read and written with HorseCoatGeneticsAccess. The breeding
 * test also checks who earns the coat advancement: the breeder, or the first parent's owner when
 * no breeder is given. No advancement is granted when a BabyEntitySpawnEvent listener cancels the
 * birth or swaps in another child.
 */
package com.velnolio.strideandsire.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnolio.strideandsire.TestGame;
import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAttachment;
import com.velnolio.strideandsire.genetics.CoatGene;
import com.velnolio.strideandsire.genetics.Zygosity;

import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;
import net.minecraftforge.eventbus.api.listener.EventListener;

import org.junit.jupiter.api.Test;

class CoatGeneticsTest {
    /**
     * ALBINO is the only gene set, homozygous recessive, and it is also the gene to render, so two
     * horses given this attachment form a pure albino pair.
     */
    private static final HorseCoatGeneticsAttachment PURE_ALBINO = HorseCoatGeneticsAttachment.EMPTY.withGenes(
            Map.of(CoatGene.ALBINO, Zygosity.HOMOZYGOUS_RECESSIVE), CoatGene.ALBINO);

    /**
     * Creates the horse without adding it to the level, so the caller decides which spawn path
     * runs.
     */
    private static Horse wild(EntitySpawnReason reason) {
        Horse horse = EntityTypes.HORSE.create(TestGame.level(), reason);
        horse.setPos(9000, 0, 0);
        return horse;
    }

    @Test
    void wildHorsesRollCarriersOnceAndOthersDoNot() {
        ServerLevel level = TestGame.level();
        int carriers = 0;
        for (int i = 0; i < 300; i++) {
            // Even iterations go through addFreshEntity with NATURAL. Odd ones pass only through
            // the finalize-spawn event with CHUNK_GENERATION. Each path runs 150 times.
            Horse horse = wild(i % 2 == 0 ? EntitySpawnReason.NATURAL : EntitySpawnReason.CHUNK_GENERATION);
            if (i % 2 == 0) level.addFreshEntity(horse); else net.minecraftforge.event.ForgeEventFactory.onFinalizeSpawn(horse, level, level.getCurrentDifficultyAt(horse.blockPosition()), EntitySpawnReason.CHUNK_GENERATION, null);
            HorseCoatGeneticsAttachment coat = HorseCoatGeneticsAccess.get(horse);
            // A wild roll never makes a coat manifest; it can only produce carriers.
            assertTrue(coat.manifestGenes().isEmpty());
            // Counts heterozygous results across every gene of every horse.
            for (CoatGene gene : CoatGene.values()) if (coat.zygosity(gene) == Zygosity.HETEROZYGOUS) carriers++;
            // Posting the join event again must not reroll. The attachment is compared by value
            // with the one read before the event.
            EntityJoinLevelEvent.BUS.post(new EntityJoinLevelEvent(horse, level, false));
            assertEquals(coat, HorseCoatGeneticsAccess.get(horse), "rolled once");
        }
        // The bounds are 10 % and 20 % of 900, so between 91 and 179 heterozygous results must
        // occur across the 300 horses.
        assertTrue(carriers > 900 * 0.10 && carriers < 900 * 0.20, "15 % carriers: " + carriers);

        // Horses from a spawn egg, and one added with addEntity(…, true), both keep the EMPTY
        // attachment.
        Horse egg = wild(EntitySpawnReason.SPAWN_ITEM_USE);
        level.addFreshEntity(egg);
        Horse loaded = wild(EntitySpawnReason.NATURAL);
        level.addEntity(loaded, true);
        assertEquals(HorseCoatGeneticsAttachment.EMPTY, HorseCoatGeneticsAccess.get(egg));
        assertEquals(HorseCoatGeneticsAttachment.EMPTY, HorseCoatGeneticsAccess.get(loaded));
    }

    /**
     * Each call spawns a new tamed horse at the same spot and replaces whatever coat it rolled
     * with the pure albino attachment.
     */
    private static Horse pureAlbino() {
        Horse horse = TestGame.spawn(EntityTypes.HORSE, 9100, 0, 0);
        horse.setTamed(true);
        HorseCoatGeneticsAccess.set(horse, PURE_ALBINO);
        return horse;
    }

    /**
     * Looks the advancement up in the mod's namespace and reports whether this player has
     * completed it.
     */
    private static boolean done(ServerPlayer player, String advancement) {
        AdvancementHolder holder = player.getServer().getAdvancements().get(Identifier.fromNamespaceAndPath("strideandsire", advancement));
        return player.getAdvancements().getOrStartProgress(holder).isDone();
    }

    @Test
    void foalsInheritCoatsAndTheBreederEarnsThePureCoatAdvancement() {
        ServerLevel level = TestGame.level();
        ServerPlayer breeder = new ServerPlayer(level);
        // Two homozygous recessive parents can only pass the recessive allele, so the foal is aa
        // for ALBINO and renders it.
        AbstractHorse foal = TestGame.breed(pureAlbino(), pureAlbino(), breeder);
        assertEquals(Zygosity.HOMOZYGOUS_RECESSIVE, HorseCoatGeneticsAccess.get(foal).zygosity(CoatGene.ALBINO));
        assertEquals(CoatGene.ALBINO, HorseCoatGeneticsAccess.get(foal).manifestGeneToRender());
        assertTrue(done(breeder, "albino_coat"));
        // Only the advancement for the manifest gene is granted.
        assertFalse(done(breeder, "obsidian_coat"));

        ServerPlayer owner = new ServerPlayer(level);
        level.addFreshEntity(owner);
        // Only ownedA gets an owner. With a null breeder, the advancement goes to that first
        // parent's owner.
        Horse ownedA = pureAlbino(), ownedB = pureAlbino();
        ownedA.tameWithName(owner);
        TestGame.breed(ownedA, ownedB, null);
        assertTrue(done(owner, "albino_coat"), "without a breeder, the first parent's owner");

        ServerPlayer cancelledBreeder = new ServerPlayer(level);
        // This listener returns true to cancel the event, so breed yields null.
        EventListener canceller = BabyEntitySpawnEvent.BUS.addListener((byte) -127, event -> true);
        try {
            assertNull(TestGame.breed(pureAlbino(), pureAlbino(), cancelledBreeder));
        } finally {
            // Listeners are removed in finally so that a failing assertion does not leave them on
            // the bus for later tests.
            BabyEntitySpawnEvent.BUS.removeListener(canceller);
        }
        // This listener lets the birth go ahead but sets a freshly created horse as the child,
        // replacing the one the breeding produced.
        EventListener replacer = BabyEntitySpawnEvent.BUS.addListener((byte) -127, event -> {
            event.setChild(EntityTypes.HORSE.create(level, EntitySpawnReason.BREEDING));
            return false;
        });
        try {
            assertTrue(TestGame.breed(pureAlbino(), pureAlbino(), cancelledBreeder) != null);
        } finally {
            BabyEntitySpawnEvent.BUS.removeListener(replacer);
        }
        // The same breeder was used for the cancelled and the replaced birth, and neither may
        // grant the advancement.
        assertFalse(done(cancelledBreeder, "albino_coat"), "nothing fires for a cancelled or replaced birth");
    }
}

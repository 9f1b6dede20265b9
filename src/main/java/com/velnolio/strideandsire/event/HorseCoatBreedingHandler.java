package com.velnolio.strideandsire.event;

import com.velnolio.strideandsire.advancement.BredPureCoatTrigger;
import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAttachment;
import com.velnolio.strideandsire.genetics.CoatGene;
import com.velnolio.strideandsire.genetics.HorseCoatInheritance;
import com.velnolio.strideandsire.genetics.Zygosity;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Set;
import java.util.random.RandomGenerator;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;

import org.jspecify.annotations.Nullable;

/**
 * Applies {@link HorseCoatInheritance} to vanilla horse breeding, storing the inherited
 * per-gene {@link Zygosity} on the child's {@link HorseCoatGeneticsAttachment}, and fires
 * the {@code bred_pure_coat} advancement trigger for each manifested coat gene once the
 * birth was not cancelled.
 */
public final class HorseCoatBreedingHandler {
    private HorseCoatBreedingHandler() {
    }

    /**
     * Single slot shared by the two listeners; it holds at most the one birth currently being
     * dispatched.
     */
    private static @Nullable PendingBirth pending;

    private record PendingBirth(BabyEntitySpawnEvent event, AbstractHorse child, Set<CoatGene> manifestGenes) {}

    public static void register() {
        BabyEntitySpawnEvent.BUS.addListener(HorseCoatBreedingHandler::onBabyEntitySpawn);

        // Monitor listener: sees whether the birth was cancelled and only then grants the
        // advancement for the child configured above.
        BabyEntitySpawnEvent.BUS.addListener(HorseCoatBreedingHandler::onBabyEntitySpawnMonitor);
    }

    /**
     * Rolls the child's per-gene {@link CoatGene} zygosity from both parents, stores it on
     * the child's attachment, picks one manifested gene (if any) for rendering, and returns
     * the full manifested set (empty if none).
     */
    public static Set<CoatGene> applyOffspringCoatGenetics(
            AbstractHorse parentA, AbstractHorse parentB, AbstractHorse child, RandomSource random) {
        // An ineligible child gets no attachment write and an empty set.
        if (!HorseCoatGeneticsAccess.isEligible(child)) {
            return Set.of();
        }
        HorseCoatGeneticsAttachment coatA = HorseCoatGeneticsAccess.get(parentA);
        HorseCoatGeneticsAttachment coatB = HorseCoatGeneticsAccess.get(parentB);
        RandomGenerator generator = HorseBreedingGeneticsHandler.adapt(random);

        EnumMap<CoatGene, Zygosity> childGenes = new EnumMap<>(CoatGene.class);
        EnumSet<CoatGene> manifestSet = EnumSet.noneOf(CoatGene.class);
        // Every gene is rolled and stored, not only the manifested ones.
        for (CoatGene gene : CoatGene.values()) {
            Zygosity childZygosity = HorseCoatInheritance.rollChildZygosity(
                    coatA.zygosity(gene), coatB.zygosity(gene), generator);
            childGenes.put(gene, childZygosity);
            if (childZygosity.isManifest()) {
                manifestSet.add(gene);
            }
        }
        // No render gene is chosen when nothing is manifest. Otherwise the choice draws from the
        // same generator after all genes are rolled.
        CoatGene manifestGeneToRender = manifestSet.isEmpty()
                ? null
                : HorseCoatInheritance.pickManifestGene(manifestSet, generator);
        HorseCoatGeneticsAccess.set(child, HorseCoatGeneticsAttachment.EMPTY.withGenes(childGenes, manifestGeneToRender));
        return manifestSet;
    }

    /**
     * Fires the {@code bred_pure_coat} advancement trigger once per manifested gene. The
     * breeder receives it if it is a server player, otherwise the owner of either parent.
     */
    public static void grantPureCoatAdvancements(
            @Nullable Player breeder, AbstractHorse parentA, AbstractHorse parentB, Set<CoatGene> manifestGenes) {
        if (manifestGenes.isEmpty()) {
            return;
        }
        // A server-player breeder takes precedence. Otherwise parent A's owner is tried before
        // parent B's.
        ServerPlayer recipient = breeder instanceof ServerPlayer sp ? sp : resolveOwnerPlayer(parentA, parentB);
        if (recipient == null) {
            return;
        }
        for (CoatGene gene : manifestGenes) {
            // A child with several manifested genes fires the trigger several times.
            BredPureCoatTrigger.trigger(recipient, gene);
        }
    }

    /**
     * Returns the owner of the first parent whose owner is a server player, or null.
     */
    private static @Nullable ServerPlayer resolveOwnerPlayer(AbstractHorse parentA, AbstractHorse parentB) {
        if (parentA.getOwner() instanceof ServerPlayer ownerPlayerA) {
            return ownerPlayerA;
        }
        if (parentB.getOwner() instanceof ServerPlayer ownerPlayerB) {
            return ownerPlayerB;
        }
        return null;
    }

    private static boolean onBabyEntitySpawn(BabyEntitySpawnEvent event) {
        // Cleared on every spawn event, horse or not, so the monitor never sees a birth left over
        // from an earlier event.
        pending = null;
        if (!(event.getParentA() instanceof AbstractHorse parentA)
                || !(event.getParentB() instanceof AbstractHorse parentB)
                || !(event.getChild() instanceof AbstractHorse child)
                || !HorseCoatGeneticsAccess.isEligible(child)) {
            return false;
        }
        Set<CoatGene> manifest = applyOffspringCoatGenetics(parentA, parentB, child, parentA.getRandom());
        // Only births with at least one manifested gene are remembered; the monitor ignores the
        // rest.
        if (!manifest.isEmpty()) {
            pending = new PendingBirth(event, child, manifest);
        }
        return false;
    }

    private static void onBabyEntitySpawnMonitor(BabyEntitySpawnEvent event, boolean cancelled) {
        PendingBirth birth = pending;
        // Identity check ties the slot to this exact event instance.
        if (birth == null || birth.event() != event) {
            return;
        }
        // Cleared before the remaining checks, so each pending birth is handled at most once.
        pending = null;
        // If the child was replaced after the roll, the genes sit on a different entity, so no
        // advancement is granted.
        if (cancelled || event.getChild() != birth.child()) {
            return;
        }
        // These casts rely on pending being set only after both parents passed the instanceof
        // checks for this same event.
        grantPureCoatAdvancements(event.getCausedByPlayer(),
                (AbstractHorse) event.getParentA(), (AbstractHorse) event.getParentB(),
                birth.manifestGenes());
    }
}

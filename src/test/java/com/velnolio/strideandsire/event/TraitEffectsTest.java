/*
 * Checks how lineage trait states change horse behaviour and the user interface. Sure-Footed adds
 * step height while a player rides, on both server and client. Fearless ends rearing from panic
 * damage at the next level tick. Draft doubles the saddlebag slots in an open horse menu without
 * losing items. The breeder spyglass report grades attributes and lists trait and coat states. In
 * each behaviour check only MANIFEST takes effect, and LATENT horses act as controls.
 */
package com.velnolio.strideandsire.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velnolio.strideandsire.TestGame;
import com.velnolio.strideandsire.attachment.HorseGeneticsAccess;
import com.velnolio.strideandsire.attachment.SaddlebagAccess;
import com.velnolio.strideandsire.genetics.CoatGene;
import com.velnolio.strideandsire.genetics.Grade;
import com.velnolio.strideandsire.genetics.LineageTrait;
import com.velnolio.strideandsire.genetics.TraitState;
import com.velnolio.strideandsire.genetics.Zygosity;
import com.velnolio.strideandsire.item.saddlebag.SaddlebagItem;
import com.velnolio.strideandsire.menu.BreederSpyglassScreen;
import com.velnolio.strideandsire.menu.StrideAndSireHorseMenu;
import com.velnolio.strideandsire.registry.ModItems;
import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAttachment;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class TraitEffectsTest {
    /**
     * Shared across all tests in the class and incremented before use, so horses land at 8010,
     * 8020 and onwards and never overlap.
     */
    private static int x;

    /**
     * Spawns a tamed, saddled horse and gives it one trait in the given state.
     */
    private static Horse withTrait(LineageTrait trait, TraitState state) {
        Horse horse = TestGame.spawn(EntityTypes.HORSE, 8000 + 10 * ++x, 0, 0);
        horse.setTamed(true);
        horse.setItemSlot(EquipmentSlot.SADDLE, new ItemStack(Items.SADDLE));
        HorseGeneticsAccess.set(horse, trait, state);
        return horse;
    }

    /**
     * Ticks the horse once so any step-height change from the current rider takes effect before
     * the value is read.
     */
    private static double step(Horse horse) {
        horse.tick();
        return horse.getAttributeValue(Attributes.STEP_HEIGHT);
    }

    @Test
    void sureFootedAddsHalfABlockOfStepWhileAPlayerRides() {
        Horse horse = withTrait(LineageTrait.SURE_FOOTED, TraitState.MANIFEST);
        // Base value is read after a tick with no rider.
        double base = step(horse);
        ServerPlayer rider = new ServerPlayer(TestGame.level());
        rider.startRiding(horse);
        // A player rider must add exactly 0.5 to the base.
        assertEquals(base + 0.5, step(horse), 1e-9);
        rider.stopRiding();
        // Dismounting must take the bonus away again.
        assertEquals(base, step(horse), 1e-9);

        // A zombie rider gives no bonus.
        Zombie zombie = TestGame.spawn(EntityTypes.ZOMBIE, 0, 0, 0);
        zombie.startRiding(horse);
        assertEquals(base, step(horse), 1e-9, "a mob rider does not count");
        // A LATENT horse with a player rider gets no bonus.
        Horse latent = withTrait(LineageTrait.SURE_FOOTED, TraitState.LATENT);
        new ServerPlayer(TestGame.level()).startRiding(latent);
        assertEquals(base, step(latent), 1e-9);

        // The value is read from the object TestGame.mount returns, after one client tick, so the
        // bonus must also appear client-side.
        var copy = TestGame.mount(withTrait(LineageTrait.SURE_FOOTED, TraitState.MANIFEST));
        Minecraft.getInstance().tick();
        assertEquals(base + 0.5, copy.getAttributeValue(Attributes.STEP_HEIGHT), 1e-9, "on the client, which moves the ridden horse");
        // Dismounts the shared player so later tests start unmounted.
        TestGame.player().stopRiding();
    }

    @Test
    void fearlessHorsesStopRearingAtTheNextLevelTick() {
        ServerLevel level = TestGame.level();
        Zombie zombie = TestGame.spawn(EntityTypes.ZOMBIE, 0, 0, 0);
        Creeper creeper = TestGame.spawn(EntityTypes.CREEPER, 0, 0, 0);
        // Covers a mob attack, a creeper explosion and an explosion with no source entity.
        for (var source : new net.minecraft.world.damagesource.DamageSource[] {level.damageSources().mobAttack(zombie),
                level.damageSources().explosion(creeper, creeper), level.damageSources().explosion(null, null)}) {
            Horse fearless = withTrait(LineageTrait.FEARLESS, TraitState.MANIFEST);
            Horse latent = withTrait(LineageTrait.FEARLESS, TraitState.LATENT);
            fearless.hurtServer(level, source, 1);
            latent.hurtServer(level, source, 1);
            // Both horses still rear when hit, so the trait does not prevent rearing at the moment
            // of damage.
            assertTrue(fearless.isStanding() && latent.isStanding());
            // Only after one level tick must the manifest horse stop rearing, while the latent one
            // keeps standing.
            level.tick();
            assertFalse(fearless.isStanding(), source.toString());
            assertTrue(latent.isStanding());
        }
        // Generic damage is not treated as panic, so even a fearless horse is still rearing after
        // the tick.
        Horse fearless = withTrait(LineageTrait.FEARLESS, TraitState.MANIFEST);
        fearless.hurtServer(level, level.damageSources().generic(), 1);
        level.tick();
        assertTrue(fearless.isStanding(), "other damage is no panic");
    }

    @Test
    void draftShowsEighteenBagSlotsAndKeepsItemsWhenLost() {
        ServerPlayer player = TestGame.player();
        Horse horse = withTrait(LineageTrait.DRAFT, TraitState.ABSENT);
        SaddlebagAccess.set(horse, new ItemStack(ModItems.LEATHER_SADDLEBAG.get()));
        // Any open container is closed first, so after the interaction containerMenu is the horse
        // menu the cast expects.
        player.closeContainer();
        player.setShiftKeyDown(true);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.interactOn(horse, InteractionHand.MAIN_HAND, horse.position());
        player.setShiftKeyDown(false);
        StrideAndSireHorseMenu menu = (StrideAndSireHorseMenu) player.containerMenu;
        assertEquals(9, menu.getActiveSaddlebagSlotCount());
        // Changing the trait while the menu is open must update the active slot count at once,
        // from 9 to 18.
        HorseGeneticsAccess.set(horse, LineageTrait.DRAFT, TraitState.MANIFEST);
        assertEquals(18, menu.getActiveSaddlebagSlotCount());
        // Fills bag slot 15, which exists only in the 18-slot view.
        menu.getSlot(menu.getSaddlebagContentStart() + 15).set(new ItemStack(Items.EMERALD));
        // Shrinking back to 9 slots must keep the emerald at index 15 in the bag's stored
        // contents.
        HorseGeneticsAccess.set(horse, LineageTrait.DRAFT, TraitState.ABSENT);
        assertEquals(9, menu.getActiveSaddlebagSlotCount());
        assertTrue(SaddlebagItem.getContents(SaddlebagAccess.get(horse)).get(15).is(Items.EMERALD), "kept beyond 9");
    }

    @Test
    void spyglassReportGradesAttributesAndListsEveryState() {
        Horse horse = withTrait(LineageTrait.DRAFT, TraitState.LATENT);
        // Health 33, speed 0.12 and jump 0.8 must grade A, E and C.
        horse.getAttribute(Attributes.MAX_HEALTH).setBaseValue(33);
        horse.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.12);
        horse.getAttribute(Attributes.JUMP_STRENGTH).setBaseValue(0.8);
        // Only ALBINO is given, as heterozygous.
        HorseCoatGeneticsAccess.set(horse, HorseCoatGeneticsAttachment.EMPTY.withGenes(Map.of(CoatGene.ALBINO, Zygosity.HETEROZYGOUS), null));
        BreederSpyglassScreen.SpyglassReport report = BreederSpyglassScreen.buildReport(horse);
        assertEquals(Grade.A, report.healthGrade());
        assertEquals(Grade.E, report.speedGrade());
        assertEquals(Grade.C, report.jumpGrade());
        assertEquals(TraitState.LATENT, report.traitState(LineageTrait.DRAFT));
        // A trait that was never set reads as ABSENT.
        assertEquals(TraitState.ABSENT, report.traitState(LineageTrait.FEARLESS));
        assertEquals(Zygosity.HETEROZYGOUS, report.coatZygosity(CoatGene.ALBINO));
        // The report must still hold three coat gene entries although only ALBINO was given.
        assertEquals(3, report.coatGenes().size());
    }
}

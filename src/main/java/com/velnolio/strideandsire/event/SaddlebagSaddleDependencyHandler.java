package com.velnolio.strideandsire.event;

import com.velnolio.strideandsire.attachment.HorseshoeAccess;
import com.velnolio.strideandsire.attachment.SaddlebagAccess;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;

/**
 * Saddlebags need a saddle, so losing it ejects the bag.
 *
 * <p>Two paths reach the drop:
 * <ol>
 *   <li>the saddle slot changes from filled to empty — the bag is dropped on
 *       the spot;</li>
 *   <li>the horse joins the level without a saddle — checked at the start of
 *       the next server tick.</li>
 * </ol>
 * The bag lands as a plain {@link ItemEntity}.
 */
public final class SaddlebagSaddleDependencyHandler {

    private SaddlebagSaddleDependencyHandler() {
    }

    /** Horses that joined a server level and still await their saddle check. */
    private static List<AbstractHorse> pendingJoinChecks = new ArrayList<>();

    public static void register() {
        LivingEquipmentChangeEvent.BUS.addListener(SaddlebagSaddleDependencyHandler::onEquipmentChange);
        EntityJoinLevelEvent.BUS.addListener(SaddlebagSaddleDependencyHandler::onJoinLevel);
        TickEvent.ServerTickEvent.Pre.BUS.addListener(SaddlebagSaddleDependencyHandler::onServerTickPre);
    }

    private static void onJoinLevel(EntityJoinLevelEvent event) {
        if (!event.getLevel().isClientSide()
                && event.getEntity() instanceof AbstractHorse horse
                && HorseshoeAccess.isEligible(horse)) {
            // Nothing dedupes the queue, so a horse can be queued twice. The repeat check finds no
            // bag and returns false.
            pendingJoinChecks.add(horse);
        }
    }

    private static void onServerTickPre(TickEvent.ServerTickEvent.Pre event) {
        if (pendingJoinChecks.isEmpty()) {
            return;
        }
        // Swapping in a fresh list before iterating means any horse joining during the loop is
        // queued for the next tick. The list being walked is never modified.
        List<AbstractHorse> toCheck = pendingJoinChecks;
        pendingJoinChecks = new ArrayList<>();
        for (AbstractHorse horse : toCheck) {
            // This skips horses that were discarded or unloaded after queueing.
            if (!horse.isRemoved()) {
                dropBagIfUnsaddled(horse);
            }
        }
    }

    private static void onEquipmentChange(LivingEquipmentChangeEvent event) {
        // Only a filled-to-empty saddle change triggers the drop. Equipping a saddle or swapping
        // one saddle for another does nothing.
        if (event.getSlot() != EquipmentSlot.SADDLE
                || !(event.getEntity() instanceof AbstractHorse horse)
                || event.getFrom().isEmpty() || !event.getTo().isEmpty()) {
            return;
        }
        dropBagIfUnsaddled(horse);
    }

    /**
     * Ejects a saddlebag if {@code horse} is eligible, alive, and no
     * longer wears a saddle. A dying horse or one without a bag is skipped.
     *
     * @return whether a bag was ejected
     */
    public static boolean dropBagIfUnsaddled(AbstractHorse horse) {
        if (horse.level().isClientSide()
                || !HorseshoeAccess.isEligible(horse)
                || horse.isDeadOrDying()
                || !horse.getItemBySlot(EquipmentSlot.SADDLE).isEmpty()) {
            return false;
        }
        ItemStack bag = SaddlebagAccess.get(horse);
        if (bag.isEmpty()) {
            return false;
        }
        // The copy is taken before the slot is emptied, so the ground entity owns its own stack.
        // The slot is cleared before the entity spawns, so the bag is never worn and on the ground
        // at once.
        ItemStack dropped = bag.copy();
        SaddlebagAccess.set(horse, ItemStack.EMPTY);
        ItemEntity drop = new ItemEntity(horse.level(), horse.getX(), horse.getY(), horse.getZ(), dropped);
        drop.setDefaultPickUpDelay();
        horse.level().addFreshEntity(drop);
        return true;
    }
}

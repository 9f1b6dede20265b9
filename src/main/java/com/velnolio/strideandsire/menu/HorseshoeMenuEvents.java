package com.velnolio.strideandsire.menu;

import com.velnolio.strideandsire.attachment.HorseshoeAccess;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.HasCustomInventoryScreen;
import net.minecraft.world.entity.Leashable;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/**
 * Opens the horse menu with the horseshoe slot, either from a secondary-use interaction with a tamed
 * horse or from the riding player's inventory request.
 */
public final class HorseshoeMenuEvents {

    private HorseshoeMenuEvents() {
    }

    public static void register() {
        // A true result from the listener cancels the interaction.
        PlayerInteractEvent.EntityInteractSpecific.BUS.addListener(HorseshoeMenuEvents::onEntityInteract);
    }

    /** Returns {@code true} to cancel the event once the menu has been opened. */
    private static boolean onEntityInteract(PlayerInteractEvent.EntityInteractSpecific event) {
        // Only a ServerPlayer passes, so the menu is opened on the server side only.
        if (event.getEntity() instanceof ServerPlayer player && event.getTarget() instanceof AbstractHorse horse
                && opensInventoryOnInteract(player, horse, event)) {
            open(player, horse);
            horse.gameEvent(GameEvent.ENTITY_INTERACT, player);
            // The event is cancelled, so this result is what the interaction reports.
            event.setCancellationResult(InteractionResult.SUCCESS);
            return true;
        }
        return false;
    }

    /**
     * Whether a secondary-use interaction should open the inventory. Held items and leash states that
     * vanilla acts on (spyglass, name tag, spawn egg, leads, shears) leave the interaction to vanilla.
     */
    private static boolean opensInventoryOnInteract(ServerPlayer player, AbstractHorse horse,
            PlayerInteractEvent.EntityInteractSpecific event) {
        // The horse must be eligible, alive, tamed, adult and not ridden, and the player must use
        // the secondary action and not be a spectator.
        if (HorseshoeAccess.isEligible(horse) && !player.isSpectator() && horse.isAlive()
                && player.isSecondaryUseActive() && horse.isTamed() && !horse.isVehicle() && !horse.isBaby()) {
            ItemStack held = player.getItemInHand(event.getHand());
            if (held.is(Items.SPYGLASS)) {
                return false;
            }
            // A name tag without a custom name does not block the menu.
            if (held.is(Items.NAME_TAG) && held.get(DataComponents.CUSTOM_NAME) != null
                    && horse.getType().canSerialize()) {
                return false;
            }
            if (held.getItem() instanceof SpawnEggItem && SpawnEggItem.spawnsEntity(held, horse.getType())) {
                return false;
            }
            // If the player holds any leashed mob that could be tied to this horse, the click is
            // left for vanilla leashing.
            if (horse.canBeLeashed() && !Leashable.leashableInArea(horse,
                    leashable -> leashable.getLeashHolder() == player && leashable.canHaveALeashAttachedTo(horse))
                    .isEmpty()) {
                return false;
            }
            // Shears are left to vanilla when this horse is leashed, or when anything is leashed
            // to it.
            if (held.canPerformAction(ToolActions.SHEARS_HARVEST)
                    && (horse.isLeashed() || !Leashable.leashableLeashedTo(horse).isEmpty())) {
                return false;
            }
            if (horse.getLeashHolder() == player) {
                return false;
            }
            // A lead blocks the menu only if no player holds the horse's leash and this player
            // could attach one.
            return !held.is(Items.LEAD) || horse.getLeashHolder() instanceof Player
                    || !horse.canHaveALeashAttachedTo(player);
        }
        return false;
    }

    /**
     * Opens the horse menu for a player riding an eligible tamed horse; any other vehicle with a custom
     * inventory screen opens its own.
     */
    public static void openFromVehicle(ServerPlayer player) {
        // An eligible horse that is not tamed, or that the player is not riding, opens nothing,
        // and the else branch is not tried.
        if (player.getVehicle() instanceof AbstractHorse horse && HorseshoeAccess.isEligible(horse)) {
            if (horse.hasPassenger(player) && horse.isTamed()) {
                open(player, horse);
            }
        } else if (player.getVehicle() instanceof HasCustomInventoryScreen vehicle) {
            vehicle.openCustomInventoryScreen(player);
        }
    }

    /** Opens the horse menu container for {@code horse}. */
    public static void open(ServerPlayer player, AbstractHorse horse) {
        // The menu is titled with the horse's display name, and writeOpenData supplies this
        // horse's open data with it.
        player.openMenu(new SimpleMenuProvider((containerId, inventory, p) -> new StrideAndSireHorseMenu(containerId,
                inventory, horse), horse.getDisplayName()), data -> StrideAndSireHorseMenu.writeOpenData(data, horse));
    }
}

package com.velnolio.strideandsire.event;

import com.velnolio.strideandsire.attachment.HorseshoeAccess;
import com.velnolio.strideandsire.client.BreederSpyglassClientScreen;
import com.velnolio.strideandsire.menu.BreederSpyglassScreen;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.jspecify.annotations.Nullable;

/**
 * Sneak-right-click a horse with a spyglass to inspect it. On the server the report is built and
 * kept as {@link #lastServerInspectedReport}; on the client the inspection screen is opened.
 */
public final class BreederSpyglassInteractionHandler {
    /**
     * A single static slot shared by all players and levels; each server inspection overwrites it.
     */
    private static BreederSpyglassScreen.@Nullable SpyglassReport lastServerInspectedReport;

    private BreederSpyglassInteractionHandler() {}

    public static void register() {
        // The handler's boolean return decides whether the event is cancelled.
        PlayerInteractEvent.EntityInteractSpecific.BUS.addListener(BreederSpyglassInteractionHandler::onEntityInteractSpecific);
    }

    /** The report built by the last server-side spyglass inspection, or {@code null} if none. */
    public static BreederSpyglassScreen.@Nullable SpyglassReport getLastInspectedReport() {
        return lastServerInspectedReport;
    }

    public static void clearLastInspectedReport() {
        lastServerInspectedReport = null;
    }

    private static boolean onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        if (!(event.getTarget() instanceof AbstractHorse horse) || !HorseshoeAccess.isEligible(horse)
                || !horse.isAlive()) {
            return false;
        }
        Player player = event.getEntity();
        // Only a sneaking use inspects, so a plain right-click keeps normal spyglass behaviour.
        if (!player.isSecondaryUseActive() || player.isSpectator()) {
            return false;
        }
        ItemStack held = player.getItemInHand(event.getHand());
        if (!held.is(Items.SPYGLASS)) {
            return false;
        }
        if (!event.getLevel().isClientSide()) {
            lastServerInspectedReport = BreederSpyglassScreen.buildReport(horse);
        } else if (FMLEnvironment.dist == Dist.CLIENT) {
            BreederSpyglassClientScreen.open(horse);
        }
        // Cancel the default use so the spyglass does not also zoom.
        event.setCancellationResult(InteractionResult.SUCCESS);
        // Returning true cancels the event on both sides.
        return true;
    }
}

package com.velnolio.strideandsire.client;

import com.velnolio.strideandsire.attachment.HorseGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseGeneticsAttachment;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.animal.equine.AbstractHorse;

/**
 * Applies a server-pushed {@link HorseGeneticsAttachment} to the tracked horse
 * client-side. No-ops when there is no level or the entity is not a horse in it.
 */
public final class HorseGeneticsClientSync {

    private HorseGeneticsClientSync() {
    }

    public static void apply(int entityId, HorseGeneticsAttachment attachment) {
        ClientLevel level = Minecraft.getInstance().level;
        // An entity that is not loaded, or is not a horse, makes the update drop with no retry.
        if (level == null || !(level.getEntity(entityId) instanceof AbstractHorse horse)) {
            return;
        }
        // Replaces the whole genetics state with the received one.
        HorseGeneticsAccess.set(horse, attachment);
    }
}

package com.velnolio.strideandsire.client;

import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAttachment;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.animal.equine.AbstractHorse;

/**
 * Applies a server-pushed {@link HorseCoatGeneticsAttachment} to the tracked
 * horse client-side — the coat-genetics twin of {@link HorseGeneticsClientSync}.
 * No-ops when there is no level or the entity is not a horse in it.
 */
public final class HorseCoatGeneticsClientSync {

    private HorseCoatGeneticsClientSync() {
    }

    public static void apply(int entityId, HorseCoatGeneticsAttachment attachment) {
        ClientLevel level = Minecraft.getInstance().level;
        // An entity that is not loaded, or is not a horse, makes the update drop with no retry.
        if (level == null || !(level.getEntity(entityId) instanceof AbstractHorse horse)) {
            return;
        }
        HorseCoatGeneticsAccess.set(horse, attachment);
    }
}

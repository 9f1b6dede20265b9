/*
 * Binds HorseshoeAttachment to the ModAttachments.HORSESHOE capability by giving
 * HorseEquipmentStorage its codec and EMPTY instance.
 */
package com.velnolio.strideandsire.attachment;

import com.velnolio.strideandsire.registry.ModAttachments;

import net.minecraftforge.common.capabilities.AutoRegisterCapability;
import net.minecraftforge.common.capabilities.Capability;

/** Capability backend for {@link HorseshoeAttachment}. */
@AutoRegisterCapability
public final class HorseshoeStorage extends HorseEquipmentStorage<HorseshoeAttachment> {

    public HorseshoeStorage() {
        super(HorseshoeAttachment.CODEC, HorseshoeAttachment.EMPTY);
    }

    @Override
    protected Capability<?> capability() {
        return ModAttachments.HORSESHOE;
    }
}

/*
 * Capability storage holding one horse's coat genetics; it is saved with the attachment's codec
 * and starts out as EMPTY.
 */
package com.velnolio.strideandsire.attachment;

import com.velnolio.strideandsire.registry.ModAttachments;

import net.minecraftforge.common.capabilities.AutoRegisterCapability;
import net.minecraftforge.common.capabilities.Capability;

@AutoRegisterCapability
public final class HorseCoatGeneticsStorage extends HorseEquipmentStorage<HorseCoatGeneticsAttachment> {

    public HorseCoatGeneticsStorage() {
        super(HorseCoatGeneticsAttachment.CODEC, HorseCoatGeneticsAttachment.EMPTY);
    }

    @Override
    protected Capability<?> capability() {
        // Only the COAT_GENETICS token matches, so lookups for any other capability get an empty
        // optional from the base class.
        return ModAttachments.COAT_GENETICS;
    }
}

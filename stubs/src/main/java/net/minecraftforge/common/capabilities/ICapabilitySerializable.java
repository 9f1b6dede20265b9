// Stand-in for Forge's ICapabilitySerializable: a capability provider saved with its entity (Forge is not available here).
package net.minecraftforge.common.capabilities;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.Tag;

public interface ICapabilitySerializable<T extends Tag> extends ICapabilityProvider {
    T serializeNBT(HolderLookup.Provider registryAccess);

    void deserializeNBT(HolderLookup.Provider registryAccess, T nbt);
}

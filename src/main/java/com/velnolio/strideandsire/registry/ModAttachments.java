package com.velnolio.strideandsire.registry;

import com.velnolio.strideandsire.attachment.HorseCoatGeneticsStorage;
import com.velnolio.strideandsire.attachment.HorseEquipmentEvents;
import com.velnolio.strideandsire.attachment.HorseGeneticsStorage;
import com.velnolio.strideandsire.attachment.HorseshoeStorage;
import com.velnolio.strideandsire.attachment.SaddlebagStorage;
import com.velnolio.strideandsire.network.ModNetwork;

import net.minecraft.resources.Identifier;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

/**
 * Capabilities owned by the mod, each paired with the {@link Identifier} it is stored under
 * ({@code strideandsire:<path>}).
 */
public final class ModAttachments {

    /** The id the horseshoe capability is stored under. */
    public static final Identifier HORSESHOE_ID = Identifier.fromNamespaceAndPath("strideandsire", "horseshoe");

    /** The per-horse equipped-horseshoe capability, backed by a {@link HorseshoeStorage}. */
    public static final Capability<HorseshoeStorage> HORSESHOE = CapabilityManager.get(new CapabilityToken<>() {
    });

    /** The id the saddlebag capability is stored under. */
    public static final Identifier SADDLEBAG_ID = Identifier.fromNamespaceAndPath("strideandsire", "saddlebag");

    /** The per-horse saddlebag capability, backed by a {@link SaddlebagStorage}. */
    public static final Capability<SaddlebagStorage> SADDLEBAG = CapabilityManager.get(new CapabilityToken<>() {
    });

    /** The id the genetics capability is stored under. */
    public static final Identifier GENETICS_ID = Identifier.fromNamespaceAndPath("strideandsire", "genetics");

    /** The per-horse genetics capability, backed by a {@link HorseGeneticsStorage}. */
    public static final Capability<HorseGeneticsStorage> GENETICS = CapabilityManager.get(new CapabilityToken<>() {
    });

    /** The id the coat-genetics capability is stored under. */
    public static final Identifier COAT_GENETICS_ID = Identifier.fromNamespaceAndPath("strideandsire", "coat_genetics");

    /** The per-horse coat-color genetics capability, backed by a {@link HorseCoatGeneticsStorage}. */
    public static final Capability<HorseCoatGeneticsStorage> COAT_GENETICS = CapabilityManager.get(new CapabilityToken<>() {
    });

    /**
     * Holds only constants and a static register method, so it is never instantiated.
     */
    private ModAttachments() {
    }

    /**
     * Wires the networking and equipment-event handling that back the declared capabilities.
     */
    public static void register() {
        // The Capability fields above are resolved by CapabilityManager.get at class load; this
        // method registers nothing for them and only wires networking and equipment events.
        ModNetwork.init();
        // Runs after ModNetwork.init(), so the equipment handlers are added once networking is set
        // up.
        HorseEquipmentEvents.register();
    }
}

package com.velnolio.strideandsire.item.saddlebag;

/**
 * The saddlebag materials: slot count, explosion and fire protection, and the gold passive.
 */
public enum SaddlebagMaterial {
    /**
     * Every material has 9 slots. Leather alone lacks explosion protection, Netherite alone has
     * fire protection, and Gold alone has the piglin passive.
     */
    LEATHER(9, false, false, false),
    IRON(9, true, false, false),
    DIAMOND(9, true, false, false),
    GOLD(9, true, false, true),
    NETHERITE(9, true, true, false);

    private final int slotCount;
    private final boolean explosionProtection;
    private final boolean fireProtection;
    private final boolean goldPiglinPassive;

    SaddlebagMaterial(int slotCount, boolean explosionProtection, boolean fireProtection,
                      boolean goldPiglinPassive) {
        this.slotCount = slotCount;
        this.explosionProtection = explosionProtection;
        this.fireProtection = fireProtection;
        this.goldPiglinPassive = goldPiglinPassive;
    }

    /**
     * This must stay at or below SaddlebagItem.DRAFT_CONTAINER_SIZE (18), because getContents
     * copies this many entries out of an 18-slot list.
     */
    public int slotCount() {
        return slotCount;
    }

    /** Whether this material protects the bag's contents from explosions. */
    public boolean protectsContentsFromExplosion() {
        return explosionProtection;
    }

    /** Whether this material protects the bag's contents from fire. */
    public boolean protectsContentsFromFire() {
        return fireProtection;
    }

    /** Whether this material grants the gold piglin passive. */
    public boolean hasGoldPiglinPassive() {
        return goldPiglinPassive;
    }
}

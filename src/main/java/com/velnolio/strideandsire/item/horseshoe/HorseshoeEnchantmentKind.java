package com.velnolio.strideandsire.item.horseshoe;

/**
 * The enchantment kinds a horseshoe material may allow; see
 * {@link HorseshoeMaterial#allowsEnchantment}.
 */
public enum HorseshoeEnchantmentKind {
    /**
     * Each HorseshoeMaterial lists which of these kinds it allows. Gold allows none.
     */
    FEATHER_STEP,
    FROST_STEP,
    LAVA_WALKER
}

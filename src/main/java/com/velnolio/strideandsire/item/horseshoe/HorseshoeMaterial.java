package com.velnolio.strideandsire.item.horseshoe;

import java.util.EnumSet;
import java.util.Set;

/**
 * The horseshoe materials: base durability, the enchantment kinds each may carry, and its passives.
 *
 * <ul>
 *   <li><b>Feather Step + Frost Step</b> — Copper, Iron, Diamond.</li>
 *   <li><b>No enchantments, gold passive</b> — Gold.</li>
 *   <li><b>Feather Step + Lava Walker, netherite passive</b> — Netherite.</li>
 * </ul>
 */
public enum HorseshoeMaterial {
    /**
     * Durability rises from Copper 100 to Netherite 400, with Gold lowest at 80. Each allowed set
     * must agree with the list in the class comment.
     */
    COPPER(100, EnumSet.of(HorseshoeEnchantmentKind.FEATHER_STEP, HorseshoeEnchantmentKind.FROST_STEP),
            false, false),
    IRON(200, EnumSet.of(HorseshoeEnchantmentKind.FEATHER_STEP, HorseshoeEnchantmentKind.FROST_STEP),
            false, false),
    DIAMOND(300, EnumSet.of(HorseshoeEnchantmentKind.FEATHER_STEP, HorseshoeEnchantmentKind.FROST_STEP),
            false, false),
    /**
     * Gold is the only material that takes no enchantment kind, and the only one with the gold
     * passive.
     */
    GOLD(80, EnumSet.noneOf(HorseshoeEnchantmentKind.class), true, false),
    /**
     * Netherite alone allows Lava Walker instead of Frost Step, and alone has the netherite
     * passive.
     */
    NETHERITE(400, EnumSet.of(HorseshoeEnchantmentKind.FEATHER_STEP, HorseshoeEnchantmentKind.LAVA_WALKER),
            false, true);

    private final int baseDurability;
    /**
     * The set is private and only read through allowsEnchantment, so no caller can change what a
     * material allows.
     */
    private final Set<HorseshoeEnchantmentKind> allowed;
    private final boolean goldPassive;
    private final boolean netheritePassive;

    HorseshoeMaterial(int baseDurability, Set<HorseshoeEnchantmentKind> allowed,
                      boolean goldPassive, boolean netheritePassive) {
        this.baseDurability = baseDurability;
        this.allowed = allowed;
        this.goldPassive = goldPassive;
        this.netheritePassive = netheritePassive;
    }

    /** The shoe's base durability. */
    public int baseDurability() {
        return baseDurability;
    }

    /** Whether this material may carry the given enchantment kind. */
    public boolean allowsEnchantment(HorseshoeEnchantmentKind kind) {
        return allowed.contains(kind);
    }

    /** Whether this material grants the gold passive. */
    public boolean hasGoldPassive() {
        return goldPassive;
    }

    /** Whether this material grants the netherite passive. */
    public boolean hasNetheritePassive() {
        return netheritePassive;
    }
}

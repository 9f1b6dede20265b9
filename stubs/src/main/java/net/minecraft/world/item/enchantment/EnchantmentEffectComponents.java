// Stand-in for the game's EnchantmentEffectComponents: the effect ids the mod asks about, as in
// enchantment files' "effects" (the game is not available here).
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.Identifier;

public final class EnchantmentEffectComponents {
    private EnchantmentEffectComponents() {}

    public static final Identifier REPAIR_WITH_XP = Identifier.withDefaultNamespace("repair_with_xp");
    public static final Identifier PREVENT_EQUIPMENT_DROP = Identifier.withDefaultNamespace("prevent_equipment_drop");
}

/*
 * Builds a horseshoe item whose durability, enchantability and fire resistance all come from its
 * material, and whose enchanting-table check adds a horseshoe-specific gate on top of the
 * inherited one. The constructor passes the caller's properties through applyMaterial before the
 * superclass sees them, and enchantability gives each material a fixed value.
 */
package com.velnolio.strideandsire.item.horseshoe;

import com.velnolio.strideandsire.enchantment.HorseshoeEnchantments;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * A horseshoe of one {@link HorseshoeMaterial}, which sets its durability, enchantability and
 * fire resistance.
 */
public class HorseshoeItem extends Item {

    private final HorseshoeMaterial material;

    public HorseshoeItem(HorseshoeMaterial material, Properties properties) {
        // applyMaterial is static and returns the same Properties it changed, so it can run inside
        // the super call before any field exists.
        super(applyMaterial(material, properties));
        this.material = material;
    }

    public HorseshoeMaterial getMaterial() {
        return material;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Holder<Enchantment> enchantment) {
        // Inherited vanilla check, plus the horseshoe-specific gate.
        return super.canApplyAtEnchantingTable(stack, enchantment)
                && HorseshoeEnchantments.allowsOnHorseshoe(stack, enchantment);
    }

    private static Properties applyMaterial(HorseshoeMaterial material, Properties properties) {
        // For example, IRON gets durability 200 and enchantability 9 but stays flammable, since
        // only NETHERITE is made fire resistant.
        properties.durability(material.baseDurability()).enchantable(enchantability(material));
        if (material == HorseshoeMaterial.NETHERITE) {
            properties.fireResistant();
        }
        return properties;
    }

    /** Enchantability per material. */
    static int enchantability(HorseshoeMaterial material) {
        // The switch covers every material with no default, so a new material will not compile
        // until it is given a value here.
        return switch (material) {
            case COPPER -> 8;
            case IRON -> 9;
            case DIAMOND -> 10;
            case GOLD -> 25;
            case NETHERITE -> 15;
        };
    }
}

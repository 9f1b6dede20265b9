package com.velnolio.strideandsire.item.saddlebag;

import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * A saddlebag — a single-stack item whose contents live in an {@link ItemContainerContents}
 * component. Its {@link SaddlebagMaterial} sets the slot count and whether it is fire resistant.
 */
public class SaddlebagItem extends Item {

    /** The slot count a draft manifest presents, and the largest slot count a saddlebag records. */
    public static final int DRAFT_CONTAINER_SIZE = 18;

    private final SaddlebagMaterial material;

    public SaddlebagItem(SaddlebagMaterial material, Properties properties) {
        super(applyMaterial(material, properties));
        this.material = material;
    }

    public SaddlebagMaterial getMaterial() {
        return material;
    }

    /** The number of slots {@code stack} contains, or 0 when it is not a saddlebag. */
    public static int containerSize(ItemStack stack) {
        // This returns the material's own slot count, which is 9 for every current material, not
        // the draft size of 18.
        return stack.getItem() instanceof SaddlebagItem bag ? bag.material.slotCount() : 0;
    }

    /**
     * The slots {@code stack} presents: {@link #DRAFT_CONTAINER_SIZE} for a draft manifest, otherwise
     * the material's own slot count; 0 when it is not a saddlebag.
     */
    public static int containerSize(ItemStack stack, boolean draftManifest) {
        if (stack.getItem() instanceof SaddlebagItem bag) {
            return draftManifest ? DRAFT_CONTAINER_SIZE : bag.material.slotCount();
        }
        return 0;
    }

    /** The largest slot count a saddlebag can record, or 0 when it is not one. */
    public static int maxContainerSize(ItemStack stack) {
        // Every saddlebag reports 18 here, whatever its material. This bounds every read and write
        // of the container component.
        return stack.getItem() instanceof SaddlebagItem ? DRAFT_CONTAINER_SIZE : 0;
    }

    /**
     * The bag's contents: its first {@link #containerSize} slots, or all {@link #DRAFT_CONTAINER_SIZE}
     * slots when any stack sits past the material's slot count; an empty list when it is not a
     * saddlebag.
     */
    public static NonNullList<ItemStack> getContents(ItemStack stack) {
        int baseSize = containerSize(stack);
        if (baseSize == 0) {
            return NonNullList.withSize(0, ItemStack.EMPTY);
        }
        // All 18 slots are read first so that stacks beyond the material's slots can be found. For
        // example, a 9-slot bag with a stack in slot 12 returns all 18 slots; otherwise it returns
        // exactly 9.
        NonNullList<ItemStack> full = getContents(stack, DRAFT_CONTAINER_SIZE);

        // Check whether any stack is stored past the material's slot count.
        boolean trailingRunEmpty = true;
        for (int i = baseSize; i < full.size(); i++) {
            if (!full.get(i).isEmpty()) {
                trailingRunEmpty = false;
                break;
            }
        }
        if (trailingRunEmpty) {
            // Nothing past the base window: truncate to the material's slot count.
            NonNullList<ItemStack> base = NonNullList.withSize(baseSize, ItemStack.EMPTY);
            for (int i = 0; i < baseSize; i++) {
                base.set(i, full.get(i));
            }
            return base;
        }
        // A stack sits past the base window, so keep the full list rather than drop it.
        return full;
    }

    /**
     * The bag's first {@code slotCount} slots, capped at {@link #maxContainerSize}; an empty list when
     * it is not a saddlebag or {@code slotCount} is not positive.
     */
    public static NonNullList<ItemStack> getContents(ItemStack stack, int slotCount) {
        int max = maxContainerSize(stack);
        // A non-positive slotCount, or a stack that is not a saddlebag, yields an empty list
        // rather than an exception.
        if (max == 0 || slotCount <= 0) {
            return NonNullList.withSize(0, ItemStack.EMPTY);
        }
        // A request above 18 is capped at 18. For example, 30 yields 18 slots.
        int targetSize = Math.min(slotCount, max);
        NonNullList<ItemStack> list = NonNullList.withSize(targetSize, ItemStack.EMPTY);
        ItemContainerContents contents = stack.get(DataComponents.CONTAINER);
        // With no container component, every returned slot stays EMPTY.
        if (contents != null) {
            // The component is copied into a full 18-slot list, and only the first targetSize
            // entries are kept.
            NonNullList<ItemStack> all = NonNullList.withSize(max, ItemStack.EMPTY);
            contents.copyInto(all);
            for (int i = 0; i < targetSize; i++) {
                list.set(i, all.get(i));
            }
        }
        return list;
    }

    /** Overwrites the bag's contents with {@code items}, truncated to {@link #maxContainerSize}. */
    public static void setContents(ItemStack stack, List<ItemStack> items) {
        int size = maxContainerSize(stack);
        // A stack that is not a saddlebag is left unchanged.
        if (size == 0) {
            return;
        }
        // Items past the 18th are dropped. A shorter list is stored as given.
        List<ItemStack> bounded = items.size() > size ? items.subList(0, size) : items;
        stack.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(bounded));
    }

    /** A saddlebag cannot be put inside another container item. */
    @Override
    public boolean canFitInsideContainerItems() {
        return false;
    }

    @Override
    public void onDestroyed(ItemEntity entity) {
        // Empty the bag and drop its stored contents where the item entity was destroyed.
        ItemContainerContents contents = entity.getItem().set(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
        if (contents != null) {
            ItemUtils.onContainerDestroyed(entity, contents.nonEmptyItemCopyStream());
        }
    }

    /** The lang key for this material's bonus tooltip line. */
    public String bonusTooltipKey() {
        // The key is built from the enum name in lower case, for example
        // "item.strideandsire.saddlebag.bonus.netherite". Renaming a constant changes its lang
        // key.
        return "item.strideandsire.saddlebag.bonus." + material.name().toLowerCase(Locale.ROOT);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display,
                                Consumer<Component> builder, TooltipFlag flag) {
        // Only the material bonus line is added. The bag's contents are not listed in the tooltip.
        builder.accept(Component.translatable(bonusTooltipKey()).withStyle(ChatFormatting.GRAY));
    }

    private static Properties applyMaterial(SaddlebagMaterial material, Properties properties) {
        // One bag per stack keeps each bag's contents on its own component. New bags start with an
        // empty component rather than none.
        properties.stacksTo(1).component(DataComponents.CONTAINER, ItemContainerContents.EMPTY);
        // Only materials that protect contents from fire make the bag item itself fire resistant.
        if (material.protectsContentsFromFire()) {
            properties.fireResistant();
        }
        return properties;
    }
}

package com.velnolio.strideandsire.client;

import com.velnolio.strideandsire.menu.StrideAndSireHorseMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Inventory;

/**
 * Horse inventory screen, 176x228, with saddlebag rows below the vanilla horse layout.
 */
public class StrideAndSireHorseScreen extends AbstractContainerScreen<StrideAndSireHorseMenu> {
    private static final Identifier SLOT_SPRITE =
            Identifier.withDefaultNamespace("container/slot");
    private static final Identifier CHEST_SLOTS_SPRITE =
            Identifier.withDefaultNamespace("container/horse/chest_slots");
    private static final Identifier HORSE_INVENTORY_LOCATION =
            Identifier.withDefaultNamespace("textures/gui/container/horse.png");
    /** Vanilla horse inventory background height. */
    private static final int VANILLA_HEIGHT = 166;
    /** Height of the top part of horse.png. */
    private static final int TOP_PART_HEIGHT = 83;
    /** Source row of the filler strip in horse.png. */
    private static final int FILLER_V = 72;
    /** Height of one filler strip slice; slices are stacked to cover the extra height. */
    private static final int FILLER_HEIGHT = 10;

    private final AbstractHorse horse;
    private final int inventoryColumns;
    private float xMouse;
    private float yMouse;

    public StrideAndSireHorseScreen(StrideAndSireHorseMenu menu, Inventory inventory, Component title) {
        // Fixed height: vanilla 166 plus 62px for the saddlebag rows; titled with the horse's name.
        super(menu, inventory, menu.getHorse().getDisplayName(), 176, 228);
        this.horse = menu.getHorse();
        this.inventoryColumns = menu.getInventoryColumns();
        // The vanilla label sits at 166 - 94 = 72; shifting it by the extra 62 gives 134.
        this.inventoryLabelY = 134;
    }

    /**
     * Rebuilds horse.png at the taller height: the top part, a stacked filler strip covering
     * the extra height, then the rest of the vanilla layout.
     */
    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);

        // Top-left corner of the centred background.
        int xo = (this.width - this.imageWidth) / 2;
        int yo = (this.height - this.imageHeight) / 2;
        // Extra height beyond the vanilla layout (228 - 166).
        int offset = StrideAndSireHorseMenu.PLAYER_INVENTORY_Y_OFFSET;

        // Top part of horse.png.
        graphics.blit(
                RenderPipelines.GUI_TEXTURED,
                HORSE_INVENTORY_LOCATION, xo, yo,
                0.0F, 0.0F, this.imageWidth, TOP_PART_HEIGHT, 256, 256
        );
        // Filler strip stacked until the extra height is covered.
        for (int dy = 0; dy < offset; dy += FILLER_HEIGHT) {
            // With 62 extra rows and 10-row slices, seven blits are made: six full ones at dy 0 to
            // 50 and a 2-row one at dy 60.
            int h = Math.min(FILLER_HEIGHT, offset - dy);
            graphics.blit(
                    RenderPipelines.GUI_TEXTURED,
                    HORSE_INVENTORY_LOCATION, xo, yo + TOP_PART_HEIGHT + dy,
                    0.0F, FILLER_V, this.imageWidth, h, 256, 256
            );
        }
        // Remainder of the vanilla layout, shifted down by the extra height.
        int remainingHeight = VANILLA_HEIGHT - TOP_PART_HEIGHT;
        // Source rows 83 to 165 land at 83 + 62 = 145, so the background ends exactly at 228.
        graphics.blit(
                RenderPipelines.GUI_TEXTURED,
                HORSE_INVENTORY_LOCATION, xo, yo + TOP_PART_HEIGHT + offset,
                0.0F, TOP_PART_HEIGHT, this.imageWidth, remainingHeight, 256, 256
        );

        // Chest slots, one column per inventory column.
        if (this.inventoryColumns > 0) {
            // Only the first inventoryColumns * 18 pixels of the 90-wide sprite are drawn; 3
            // columns show 54.
            graphics.blitSprite(
                    RenderPipelines.GUI_TEXTURED,
                    CHEST_SLOTS_SPRITE, 90, 54,
                    0, 0, xo + 79, yo + 17, this.inventoryColumns * 18, 54
            );
        }
        // Saddle and armour slots at vanilla coordinates.
        if (this.horse.canUseSlot(EquipmentSlot.SADDLE)
                && this.horse.is(EntityTypeTags.CAN_EQUIP_SADDLE)) {
            // Slot frames sit at vanilla coordinates and are drawn only when the horse can use the
            // slot and its type carries the tag.
            this.extractSlot(graphics, xo + 7, yo + 17);
        }
        if (this.horse.canUseSlot(EquipmentSlot.BODY)
                && this.horse.is(EntityTypeTags.CAN_WEAR_HORSE_ARMOR)) {
            this.extractSlot(graphics, xo + 7, yo + 35);
        }
        // Two further slots below the saddle and armour slots.
        this.extractSlot(graphics, xo + StrideAndSireHorseMenu.HORSESHOE_SLOT_X - 1, yo + StrideAndSireHorseMenu.HORSESHOE_SLOT_Y - 1);
        // Each 18px frame is drawn one pixel up and left of its item position, here (8, 72).
        this.extractSlot(graphics, xo + StrideAndSireHorseMenu.SADDLEBAG_SLOT_X - 1, yo + StrideAndSireHorseMenu.SADDLEBAG_SLOT_Y - 1);

        // Saddlebag slots, nine per row, drawn only when the menu has saddlebag contents.
        if (this.menu.hasSaddlebagContents()) {
            // Slots fill rows of nine from left to right. For example, 12 active slots give a full
            // row at y 93 and three slots at y 111.
            int activeSlots = this.menu.getActiveSaddlebagSlotCount();
            for (int i = 0; i < activeSlots; i++) {
                int col = i % 9;
                int row = i / 9;
                int sx = xo + StrideAndSireHorseMenu.SADDLEBAG_CONTENT_X - 1 + col * 18;
                int sy = yo + StrideAndSireHorseMenu.SADDLEBAG_CONTENT_Y - 1 + row * 18;
                this.extractSlot(graphics, sx, sy);
            }
        }

        // The horse preview is drawn in the box from (26,18) to (78,70) at scale 17, facing the
        // mouse position last stored.
        InventoryScreen.extractEntityInInventoryFollowsMouse(
                graphics, xo + 26, yo + 18, xo + 78, yo + 70, 17, 0.25F, this.xMouse, this.yMouse, this.horse
        );
    }

    /** Draws the vanilla slot sprite. */
    private void extractSlot(GuiGraphicsExtractor graphics, int x, int y) {
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, SLOT_SPRITE, x, y, 18, 18);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Stored before delegating, so any background pass inside super uses this frame's mouse
        // position for the preview.
        this.xMouse = mouseX;
        this.yMouse = mouseY;
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}

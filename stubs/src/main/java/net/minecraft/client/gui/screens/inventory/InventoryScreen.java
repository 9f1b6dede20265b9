// Stand-in for the game's InventoryScreen helper that shows an entity in a GUI box (the game is not available here).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.LivingEntity;

public final class InventoryScreen {
    private InventoryScreen() {}

    public static void extractEntityInInventoryFollowsMouse(GuiGraphicsExtractor graphics, int x1, int y1, int x2, int y2, int scale,
                                                            float yOffset, float mouseX, float mouseY, LivingEntity entity) {
        graphics.entity(entity, x1, y1, x2, y2);
    }
}

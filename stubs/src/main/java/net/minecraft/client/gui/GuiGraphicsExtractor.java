// Stand-in for the game's GuiGraphicsExtractor: records what a screen asks to draw (images, sprites, fills,
// text with position and colour, entity previews) so a caller can read it back; nothing is drawn (the game is not available here).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

public class GuiGraphicsExtractor {
    /** One request: its kind, image or sprite, rectangle, source offset, text and colour. */
    public record Op(String kind, Identifier texture, int x, int y, int width, int height, float u, float v, Component text,
                     int color, LivingEntity entity) {}

    private final List<Op> ops = new ArrayList<>();

    public List<Op> ops() {
        return ops;
    }

    public void blit(RenderPipelines.RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        ops.add(new Op("blit", texture, x, y, width, height, u, v, null, -1, null));
    }

    public void blitSprite(RenderPipelines.RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        ops.add(new Op("sprite", sprite, x, y, width, height, 0, 0, null, -1, null));
    }

    public void blitSprite(RenderPipelines.RenderPipeline pipeline, Identifier sprite, int spriteWidth, int spriteHeight, int u, int v,
                           int x, int y, int width, int height) {
        ops.add(new Op("sprite", sprite, x, y, width, height, u, v, null, -1, null));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        ops.add(new Op("fill", null, x1, y1, x2 - x1, y2 - y1, 0, 0, null, color, null));
    }

    public void outline(int x, int y, int width, int height, int color) {
        ops.add(new Op("outline", null, x, y, width, height, 0, 0, null, color, null));
    }

    public void text(Font font, Component text, int x, int y, int color) {
        ops.add(new Op("text", null, x, y, font.width(text), font.lineHeight, 0, 0, text, color, null));
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    public void entity(LivingEntity entity, int x1, int y1, int x2, int y2) {
        ops.add(new Op("entity", null, x1, y1, x2 - x1, y2 - y1, 0, 0, null, -1, entity));
    }
}

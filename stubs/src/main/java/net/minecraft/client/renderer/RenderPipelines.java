// Stand-in for the game's RenderPipelines: names of the ways GUI images are drawn (the game is not available here).
package net.minecraft.client.renderer;

public final class RenderPipelines {
    private RenderPipelines() {}

    public record RenderPipeline(String name) {}

    public static final RenderPipeline GUI_TEXTURED = new RenderPipeline("gui_textured");
}

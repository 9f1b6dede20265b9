// Stand-in for the game's client GUI: the open screen and overlay, sized to a 427 by 240 window (the game is not available here).
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;

public class Gui {
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;

    private Screen screen;
    private Object overlay;

    public Screen screen() {
        return screen;
    }

    public Object overlay() {
        return overlay;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(WIDTH, HEIGHT);
    }
}

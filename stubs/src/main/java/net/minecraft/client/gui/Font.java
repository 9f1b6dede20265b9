// Stand-in for the game's Font: text measured as 6 pixels a character, 9 high (the game is not available here).
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public final int lineHeight = 9;

    public int width(Component text) {
        return text.getString().length() * 6;
    }
}

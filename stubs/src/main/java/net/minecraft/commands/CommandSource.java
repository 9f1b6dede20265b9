// Stand-in for the game's CommandSource: where a command's feedback goes (the game is not available here).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

@FunctionalInterface
public interface CommandSource {
    CommandSource NULL = message -> { };

    void sendSystemMessage(Component message);
}

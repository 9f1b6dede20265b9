// Stand-in for the game's CommandSourceStack: who runs a command, where, with which permissions, and where
// its feedback goes (the game is not available here).
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.PermissionSet;

public class CommandSourceStack {
    private final CommandSource source;
    private final ServerLevel level;
    private final PermissionSet permissions;
    private final boolean silent;

    public CommandSourceStack(CommandSource source, ServerLevel level, PermissionSet permissions, boolean silent) {
        this.source = source;
        this.level = level;
        this.permissions = permissions;
        this.silent = silent;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public PermissionSet permissions() {
        return permissions;
    }

    public CommandSourceStack withPermission(PermissionSet newPermissions) {
        return new CommandSourceStack(source, level, newPermissions, silent);
    }

    public CommandSourceStack withSuppressedOutput() {
        return new CommandSourceStack(source, level, permissions, true);
    }

    public void sendSuccess(Supplier<Component> message, boolean informAdmins) {
        // informAdmins is ignored in this stub. In the game, a true value also sends the message
        // to operators.
        if (!silent) source.sendSystemMessage(message.get());
    }

    public void sendFailure(Component message) {
        if (!silent) source.sendSystemMessage(message.copy().withStyle(ChatFormatting.RED));
    }
}

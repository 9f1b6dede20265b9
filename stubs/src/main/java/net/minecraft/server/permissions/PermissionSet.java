// Stand-in for the game's PermissionSet: a command source's permission level, 0 to 4 (the game is not available here).
package net.minecraft.server.permissions;

public record PermissionSet(int level) {
    public static final PermissionSet NO_PERMISSIONS = new PermissionSet(0);
    public static final PermissionSet ALL_PERMISSIONS = new PermissionSet(4);

    public boolean hasLevel(int required) {
        return level >= required;
    }
}

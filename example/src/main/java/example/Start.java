/*
 * Loads every mod through the loader, builds a server, places one player in its overworld, and
 * prints each loaded mod's id and main class name. For each mod id, it prints that mod's entries
 * in four registries and counts its test functions. A registry entry belongs to a mod when its
 * namespace equals the mod id exactly. Finally it lists the server's top-level commands and every
 * network channel.
 */
package example;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.SimpleChannel;

/** Starts the mod the way the game does, on the stand-in: load it, start the integrated server and the client, print its registrations. */
public final class Start {
    private Start() {}

    public static void main(String[] args) {
        // Mods are loaded before the server is built, in the same order TestGame.server uses.
        Map<String, Object> mods = ModLoader.loadMods();
        MinecraftServer server = new MinecraftServer();
        server.getPlayerList().placeNewPlayer(new ServerPlayer(server.overworld()));
        mods.forEach((id, mod) -> System.out.println("Loaded mod " + id + " (" + mod.getClass().getName() + ")"));
        for (String id : mods.keySet()) {
            print("Items", id, RegistryAccess.INSTANCE.registry(Registries.ITEM));
            print("Menu types", id, RegistryAccess.INSTANCE.registry(Registries.MENU));
            print("Recipe serializers", id, RegistryAccess.INSTANCE.registry(Registries.RECIPE_SERIALIZER));
            print("Criterion triggers", id, RegistryAccess.INSTANCE.registry(Registries.TRIGGER_TYPE));
            // Test functions are only counted, not listed, so a mod with none prints 0.
            long tests = RegistryAccess.INSTANCE.registry(Registries.TEST_FUNCTION).keySet().stream()
                    .filter(key -> key.getNamespace().equals(id)).count();
            System.out.println("Game test functions: " + tests + " under " + id + ":<name>");
        }
        // Only the dispatcher root's direct children are printed, so subcommands and arguments
        // never appear.
        server.getCommands().getDispatcher().getRoot().getChildren()
                .forEach(command -> System.out.println("Command: /" + command.getName()));
        SimpleChannel.channels().forEach(channel -> System.out.println("Network channel: " + channel.getName()));
    }

    /**
     * Prints the heading even when no key matches, so an empty section shows as a bare heading
     * line. Keys come out in the registry's keySet iteration order.
     */
    private static void print(String what, String namespace, Registry<?> registry) {
        System.out.println(what + ":");
        for (Identifier id : registry.keySet()) {
            if (id.getNamespace().equals(namespace)) System.out.println("  " + id);
        }
    }
}

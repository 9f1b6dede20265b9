/*
 * Checks the mod through the shared TestGame fixture. The loader must map the mod id to a
 * StrideAndSire instance. The mod's items, menu, recipe serializer, trigger, command and network
 * channel must be in place. Its game tests must all be registered once each with a function, and
 * must all pass on the server. ours narrows any registry to the paths under the strideandsire
 * namespace, so vanilla entries never affect the counts.
 */
package com.velnolio.strideandsire;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.SimpleChannel;

import org.junit.jupiter.api.Test;

class StrideAndSireLoadingTest {
    /**
     * Returns paths in keySet iteration order. The single-element list comparisons below do not
     * depend on that order, but a longer expected list would.
     */
    private static List<String> ours(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("strideandsire")).map(Identifier::getPath).toList();
    }

    @Test
    void theLoaderFindsTheModAndItsRegistrationsAreInPlace() {
        MinecraftServer server = TestGame.server();
        // The value under the mod id must be an instance of the mod's main class, not merely
        // present.
        assertInstanceOf(StrideAndSire.class, ModLoader.loadMods().get(StrideAndSire.MODID));
        RegistryAccess registries = RegistryAccess.INSTANCE;
        // Only the number of items is pinned; their names are not checked here.
        assertEquals(10, ours(registries.registry(Registries.ITEM)).size());
        assertEquals(List.of("horseshoe_horse"), ours(registries.registry(Registries.MENU)));
        assertEquals(List.of("horseshoe_smithing_upgrade"), ours(registries.registry(Registries.RECIPE_SERIALIZER)));
        assertEquals(List.of("bred_pure_coat"), ours(registries.registry(Registries.TRIGGER_TYPE)));
        assertTrue(server.getCommands().getDispatcher().getRoot().getChildren().stream().anyMatch(n -> n.getName().equals("strideandsire")));
        assertTrue(SimpleChannel.channels().stream().anyMatch(c -> c.getName().toString().equals("strideandsire:main")));
    }

    @Test
    void everyGameTestIsRegisteredUnderItsIdWithItsFunction() {
        TestGame.server();
        Registry<Consumer<GameTestHelper>> tests = RegistryAccess.INSTANCE.registry(Registries.TEST_FUNCTION);
        List<String> ids = ours(tests);
        assertEquals(115, ids.size());
        // Set.copyOf drops repeats, so a size still equal to 115 proves no path is registered
        // twice.
        assertEquals(115, Set.copyOf(ids).size());
        for (String id : ids) {
            // Each path is turned back into a full id and looked up, so every listed test must
            // actually hold a function; the message names the failing id.
            assertNotNull(tests.getValue(Identifier.fromNamespaceAndPath("strideandsire", id)), id);
        }
        assertTrue(ids.contains("setcoat_command_dispatch_applies_and_guards"));
    }

    @Test
    void everyGameTestPassesOnTheTestServer() {
        // The fixture's player is placed before the run, so every game test executes with that
        // player on the server. The test then requires runAll to return 0.
        TestGame.player();
        assertEquals(0, GameTestServer.runAll(TestGame.server(), System.out));
    }
}

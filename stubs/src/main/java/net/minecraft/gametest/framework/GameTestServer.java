// Stand-in for the game's test server, its part only: after the mods are loaded and the server started, it runs
// every registered test function through a GameTestHelper at a place of its own, ticking until it succeeds, fails
// or times out, and prints the outcome (the game is not available here).
package net.minecraft.gametest.framework;

import java.io.PrintStream;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.ModLoader;

public final class GameTestServer {
    /** Blocks between two tests' places, so no test sees another's entities or blocks. */
    private static final int SPACING = 64;
    private static final int TIMEOUT_TICKS = 200;

    private GameTestServer() {}

    public static void main(String[] args) {
        ModLoader.loadMods();
        if (runAll(new MinecraftServer(), System.out) > 0) System.exit(1);
    }

    /** Runs every registered test function on the server, one line each, then the counts; returns how many failed. */
    public static int runAll(MinecraftServer server, PrintStream out) {
        Registry<Consumer<GameTestHelper>> tests = RegistryAccess.INSTANCE.registry(Registries.TEST_FUNCTION);
        int index = 0, failed = 0;
        for (Identifier id : tests.keySet()) {
            GameTestHelper helper = new GameTestHelper(server.overworld(), new BlockPos(++index * SPACING, 0, SPACING));
            String failure = run(server, helper, tests.getValue(id));
            out.println(id + ": " + (failure == null ? "pass" : failure));
            if (failure != null) failed++;
        }
        out.println((index - failed) + " passed, " + failed + " failed");
        return failed;
    }

    /** Runs one test to its end: null when it succeeded, else the failure's message. */
    private static String run(MinecraftServer server, GameTestHelper helper, Consumer<GameTestHelper> test) {
        try {
            test.accept(helper);
            for (int tick = 0; tick < TIMEOUT_TICKS && !helper.hasSucceeded(); tick++) {
                server.tickServer();
                if (server.getConnectedPlayer() != null) Minecraft.getInstance().tick();
                helper.tick();
            }
            return helper.hasSucceeded() ? null : "timed out after " + TIMEOUT_TICKS + " ticks";
        } catch (RuntimeException | AssertionError e) {
            return e.getMessage() != null ? e.getMessage() : e.toString();
        }
    }
}

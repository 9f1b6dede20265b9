// Stand-in for the game's GameTestHelper: a test's place in a level (positions relative to its origin),
// spawning, mock players, checks and tick-scheduled steps, and whether the test succeeded; GameTestServer runs
// it (the game is not available here).
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class GameTestHelper {
    private static final int SIZE = 16;

    private final ServerLevel level;
    private final BlockPos origin;
    private final List<Consumer<Boolean>> cleanups = new ArrayList<>();
    private final List<long[]> delays = new ArrayList<>();
    private final List<Runnable> delayed = new ArrayList<>();
    private final List<GameTestSequence> sequences = new ArrayList<>();
    private Runnable successCheck;
    private long tick;
    private boolean succeeded;

    public GameTestHelper(ServerLevel level, BlockPos origin) {
        this.level = level;
        this.origin = origin;
    }

    public ServerLevel getLevel() { return level; }

    public BlockPos absolutePos(BlockPos relative) {
        return origin.offset(relative);
    }

    public Vec3 absoluteVec(Vec3 relative) {
        return relative.add(origin.getX(), origin.getY(), origin.getZ());
    }

    /**
     * A fixed 16-block cube from the origin in this stub, whereas the game takes the bounds from
     * the test's structure; getEntities only sees entities inside this cube.
     */
    public AABB getBounds() {
        return new AABB(origin.getX(), origin.getY(), origin.getZ(), origin.getX() + SIZE, origin.getY() + SIZE, origin.getZ() + SIZE);
    }

    public <E extends Entity> E spawn(EntityType<E> type, double x, double y, double z) {
        return spawn(type, new Vec3(x, y, z));
    }

    public <E extends Entity> E spawn(EntityType<E> type, Vec3 relative) {
        E entity = type.create(level, EntitySpawnReason.STRUCTURE);
        entity.setPos(absoluteVec(relative));
        level.addFreshEntity(entity);
        return entity;
    }

    /**
     * Only spawns the mob in this stub; the game's version also calls removeFreeWill on the mob so
     * it does not act on its own.
     */
    public <E extends Mob> E spawnWithNoFreeWill(EntityType<E> type, double x, double y, double z) {
        return spawn(type, x, y, z);
    }

    public <E extends Entity> List<E> getEntities(EntityType<E> type) {
        AABB bounds = getBounds();
        @SuppressWarnings("unchecked") List<E> found = (List<E>) level.getAllEntities().stream()
                .filter(e -> e.getType() == type && bounds.contains(e.position())).toList();
        return found;
    }

    /** A stone floor under the test area, at relative y 0. */
    public void makeFloor() {
        for (int x = 0; x < SIZE; x++) {
            for (int z = 0; z < SIZE; z++) setBlock(x, 0, z, Blocks.STONE);
        }
    }

    public void setBlock(int x, int y, int z, Block block) {
        setBlock(new BlockPos(x, y, z), block.defaultBlockState());
    }

    public void setBlock(BlockPos relative, BlockState state) {
        level.setBlockAndUpdate(absolutePos(relative), state);
    }

    public BlockState getBlockState(BlockPos relative) {
        return level.getBlockState(absolutePos(relative));
    }

    public Player makeMockPlayer(GameType mode) {
        return makeMockServerPlayer(mode);
    }

    public ServerPlayer makeMockServerPlayer(GameType mode) {
        ServerPlayer player = new ServerPlayer(level);
        player.setGameMode(mode);
        player.setPos(absoluteVec(new Vec3(0.5, 1, 0.5)));
        return player;
    }

    public ServerPlayer makeMockServerPlayerInLevel() {
        ServerPlayer player = makeMockServerPlayer(GameType.CREATIVE);
        level.getServer().getPlayerList().placeNewPlayer(player);
        return player;
    }

    /**
     * Cleanups run only from succeed, with true; a test that fails or times out in this stub never
     * runs them, while the game also runs them when a test fails, passing false.
     */
    public void addCleanup(Consumer<Boolean> cleanup) {
        cleanups.add(cleanup);
    }

    public void runAfterDelay(long ticks, Runnable task) {
        delays.add(new long[] {tick + ticks});
        delayed.add(task);
    }

    public void succeedWhen(Runnable check) {
        successCheck = check;
    }

    public GameTestSequence startSequence() {
        GameTestSequence sequence = new GameTestSequence(this);
        sequences.add(sequence);
        return sequence;
    }

    /** One test tick: due delayed tasks, each sequence's current step, and the success check. */
    public void tick() {
        tick++;
        for (int i = 0; i < delayed.size(); i++) {
            if (delays.get(i)[0] == tick) delayed.get(i).run();
        }
        sequences.forEach(GameTestSequence::tick);
        if (successCheck != null && !succeeded) {
            try {
                successCheck.run();
                succeed();
            } catch (GameTestAssertException notYet) {
                // checked again next tick
            }
        }
    }

    public boolean hasSucceeded() {
        return succeeded;
    }

    public void succeed() {
        succeeded = true;
        cleanups.forEach(cleanup -> cleanup.accept(true));
        cleanups.clear();
    }

    public void assertTrue(boolean condition, String message) {
        if (!condition) throw new GameTestAssertException(message);
    }

    public void assertFalse(boolean condition, String message) {
        assertTrue(!condition, message);
    }

    public <N> void assertValueEqual(N actual, N expected, String name) {
        if (!java.util.Objects.equals(actual, expected)) {
            throw new GameTestAssertException("Expected " + name + " to be " + expected + ", but was " + actual);
        }
    }

    public void assertBlockPresent(Block block, int x, int y, int z) {
        assertBlockPresent(block, new BlockPos(x, y, z));
    }

    public void assertBlockPresent(Block block, BlockPos relative) {
        assertTrue(getBlockState(relative).is(block), "Expected " + block + " at " + relative);
    }

    private long itemEntitiesNear(Item item, BlockPos relative, double radius) {
        Vec3 center = absolutePos(relative).getBottomCenter();
        return level.getAllEntities().stream().filter(e -> e instanceof ItemEntity drop && drop.getItem().is(item)
                && e.position().distanceTo(center) <= radius).mapToLong(e -> ((ItemEntity) e).getItem().getCount()).sum();
    }

    public void assertItemEntityPresent(Item item, BlockPos relative, double radius) {
        assertTrue(itemEntitiesNear(item, relative, radius) > 0, "Expected " + item + " item at " + relative);
    }

    public void assertItemEntityCountIs(Item item, BlockPos relative, double radius, int count) {
        assertValueEqual((int) itemEntitiesNear(item, relative, radius), count, item + " item count at " + relative);
    }

    public GameTestAssertException assertionException(String message) {
        return new GameTestAssertException(message);
    }

    public GameTestAssertException assertionException(Component message) {
        return new GameTestAssertException(message.getString());
    }
}

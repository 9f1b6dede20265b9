// Stand-in for the game's Level: the entities of one world by id, with the join and leave events, its
// block states by position and its game time; no terrain simulation (the game is not available here).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.ticks.LevelTicks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public abstract class Level {
    private final boolean clientSide;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final DamageSources damageSources = new DamageSources();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final LevelTicks<Block> blockTicks = new LevelTicks<>();
    protected long gameTime;
    private final RandomSource random = RandomSource.create();

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.INSTANCE;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public RandomSource getRandom() {
        return random;
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance(2.0F);
    }

    /** Shows nothing: the stand-in draws no particles. */
    public void addParticle(ParticleTypes.ParticleType particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public long getGameTime() {
        return gameTime;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        BlockState old = state.isAir() ? blocks.remove(pos) : blocks.put(pos, state);
        if (state.equals(old)) return false;
        state.getBlock().onPlace(this, pos);
        return true;
    }

    public LevelTicks<Block> getBlockTicks() {
        return blockTicks;
    }

    public void scheduleTick(BlockPos pos, Block block, int delay) {
        blockTicks.schedule(pos, block, gameTime + delay);
    }

    public boolean addFreshEntity(Entity entity) {
        return addEntity(entity, false);
    }

    /** Adds an entity, fresh or loaded from a save; a cancelled EntityJoinLevelEvent keeps it out. */
    public boolean addEntity(Entity entity, boolean loadedFromDisk) {
        entity.setLevel(this);
        if (EntityJoinLevelEvent.BUS.post(new EntityJoinLevelEvent(entity, this, loadedFromDisk))) return false;
        entities.put(entity.getId(), entity);
        entity.setAddedToLevel(true);
        onEntityAdded(entity);
        return true;
    }

    /** Takes an entity out of this level; called when the entity is removed. */
    public void removeEntity(Entity entity) {
        if (entities.get(entity.getId()) != entity) return;
        entities.remove(entity.getId());
        entity.setAddedToLevel(false);
        EntityLeaveLevelEvent.BUS.post(new EntityLeaveLevelEvent(entity, this));
        onEntityRemoved(entity);
    }

    protected void onEntityAdded(Entity entity) {
    }

    protected void onEntityRemoved(Entity entity) {
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public List<Entity> getAllEntities() {
        return new ArrayList<>(entities.values());
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> test) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (type.isInstance(entity) && box.intersects(entity.getBoundingBox()) && test.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    /** What an explosion breaks besides entities; the stand-in breaks no blocks. */
    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }

    /**
     * An explosion: every entity within twice the radius takes explosion damage, four per block of that
     * reach at the centre, falling off evenly to nothing at its edge; no blocks break.
     */
    public void explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        if (!(this instanceof net.minecraft.server.level.ServerLevel server)) return;
        Vec3 center = new Vec3(x, y, z);
        double reach = radius * 2.0D;
        for (Entity entity : getAllEntities()) {
            double distance = entity.position().distanceTo(center);
            if (entity == source || entity.isRemoved() || distance > reach) continue;
            float damage = (float) (4.0D * reach * (1.0D - distance / reach));
            entity.hurtServer(server, damageSources.explosion(source, source), damage);
        }
    }

    /** Plays nothing: the stand-in has no sound. */
    public void playSound(Player except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source,
                          float volume, float pitch) {
    }
}

// Stand-in for the game's Entity: id, type, level, position and motion as plain state, riding, fire, saved
// data and Forge capabilities; plain gravity, landing on a block's top and stepping up a ledge, no AI (the game is
// not available here).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final EntityType<?> type;
    private int id = NEXT_ID.getAndIncrement();
    private UUID uuid = UUID.randomUUID();
    protected Level level;
    protected final RandomSource random = RandomSource.create();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    public double fallDistance;
    public boolean noPhysics;
    public double xOld;
    public double yOld;
    public double zOld;
    private boolean invisible;
    private int remainingFireTicks;
    private CompoundTag persistentData = new CompoundTag();
    private boolean removed;
    private boolean addedToLevel;
    private boolean silent;
    private boolean shiftKeyDown;
    private Component customName;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private final Map<Identifier, ICapabilityProvider> capabilities;
    private final List<Runnable> capabilityListeners;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        AttachCapabilitiesEvent.Entities event = new AttachCapabilitiesEvent.Entities(this);
        AttachCapabilitiesEvent.Entities.BUS.post(event);
        this.capabilities = event.getCapabilities();
        this.capabilityListeners = event.getListeners();
    }

    public EntityType<?> getType() { return type; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public String getStringUUID() { return uuid.toString(); }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public RandomSource getRandom() { return random; }

    public Vec3 position() { return position; }
    public double getX() { return position.x(); }
    public double getY() { return position.y(); }
    public double getZ() { return position.z(); }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public void setPos(double x, double y, double z) {
        if (position == Vec3.ZERO) {
            xOld = x;
            yOld = y;
            zOld = z;
        }
        this.position = new Vec3(x, y, z);
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x(), pos.y(), pos.z());
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
    }

    public void snapTo(double x, double y, double z) {
        setPos(x, y, z);
    }

    /**
     * Moves by the vector. On the side that simulates it, unless noPhysics: a downward move lands on the top of a
     * solid block (on the ground, vertical speed stopped, then the fall check), and a sideways move into a ledge
     * steps up onto it when on the ground and the ledge is within maxUpStep(), else does not happen.
     */
    public void move(MoverType type, Vec3 movement) {
        if (noPhysics || !canSimulateMovement()) {
            setPos(position().add(movement));
            return;
        }
        double dx = movement.x(), y = getY() + movement.y(), dz = movement.z();
        if (movement.y() < 0) {
            double floor = solidTop(getX(), y, getZ(), -movement.y());
            setOnGround(floor > y);
            if (onGround) {
                y = floor;
                setDeltaMovement(deltaMovement.x(), 0, deltaMovement.z());
            }
            doCheckFallDamage(dx, y - getY(), dz, onGround);
        }
        double ledge = dx == 0 && dz == 0 ? y : solidTop(getX() + dx, y, getZ() + dz, getBbHeight());
        if (ledge > y && onGround && ledge - y <= maxUpStep()) {
            y = ledge;
        } else if (ledge > y) {
            dx = 0;
            dz = 0;
        }
        setPos(getX() + dx, y, getZ() + dz);
    }

    /** The highest top of the solid blocks reaching into this entity's width at x, z between y and y + height. */
    private double solidTop(double x, double y, double z, double height) {
        double half = getBbWidth() / 2.0D, top = Double.NEGATIVE_INFINITY;
        for (int bx = (int) Math.floor(x - half); bx < x + half; bx++) {
            for (int bz = (int) Math.floor(z - half); bz < z + half; bz++) {
                for (int by = (int) Math.floor(y); by < y + height; by++) {
                    BlockState state = level.getBlockState(new BlockPos(bx, by, bz));
                    double blockTop = by + state.getBlock().topHeight(state);
                    if (blockTop > by && blockTop > y) top = Math.max(top, blockTop);
                }
            }
        }
        return top;
    }

    /** How high a ledge this entity steps up onto while moving on the ground. */
    public float maxUpStep() {
        return 0.0F;
    }

    /** A fall in progress: falling adds to the fall distance; landing takes fall damage and resets it. */
    public void doCheckFallDamage(double dx, double dy, double dz, boolean onGround) {
        if (onGround) {
            if (fallDistance > 0 && this instanceof LivingEntity living) {
                living.causeFallDamage(fallDistance, 1.0F, level.damageSources().fall());
            }
            resetFallDistance();
        } else if (dy < 0) {
            fallDistance -= dy;
        }
    }

    /** Whether the feet are below the surface of lava. */
    public boolean isInLava() {
        BlockPos feet = blockPosition();
        FluidState fluid = level.getFluidState(feet);
        return fluid.is(net.minecraft.tags.FluidTags.LAVA) && getY() < feet.getY() + fluid.getHeight(level, feet);
    }

    public boolean fireImmune() {
        return false;
    }

    /** Damage to an entity; plain entities take none. */
    public boolean hurtServer(net.minecraft.server.level.ServerLevel level, net.minecraft.world.damagesource.DamageSource source, float amount) {
        return false;
    }

    public double getRandomX(double scale) { return getX() + (random.nextDouble() * 2 - 1) * getBbWidth() * 0.5 * scale; }
    public double getRandomY() { return getY() + random.nextDouble() * getBbHeight(); }
    public double getRandomZ(double scale) { return getZ() + (random.nextDouble() * 2 - 1) * getBbWidth() * 0.5 * scale; }

    public float getBbWidth() { return type.width(); }
    public float getBbHeight() { return type.height(); }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0D;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + getBbHeight(), getZ() + half);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { this.deltaMovement = motion; }
    public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }

    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    public void resetFallDistance() { fallDistance = 0; }

    public void setRemainingFireTicks(int ticks) { this.remainingFireTicks = ticks; }
    public boolean isOnFire() { return remainingFireTicks > 0; }
    public void clearFire() { setRemainingFireTicks(0); }

    public boolean isSilent() { return silent; }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }

    public boolean isSpectator() { return false; }

    public boolean isInvisible() { return invisible; }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
        syncToClient();
    }

    /** The connected client's copy of this entity takes the state the game keeps in step with clients. */
    protected void syncToClient() {
        if (level instanceof net.minecraft.server.level.ServerLevel server && server.clientCopy(this) instanceof Entity copy && copy != this) {
            copySyncedData(copy);
        }
    }

    /** Copies the state clients see: name, visibility and the vehicle's copy to ride here, more in subclasses. */
    public void copySyncedData(Entity copy) {
        copy.customName = customName;
        copy.invisible = invisible;
        Entity vehicleCopy = vehicle == null ? null : copy.level().getEntity(vehicle.getId());
        if (vehicleCopy == null) copy.stopRiding();
        else copy.startRiding(vehicleCopy);
    }

    public Component getCustomName() { return customName; }
    public void setCustomName(Component name) {
        this.customName = name;
        syncToClient();
    }

    public Component getName() {
        return customName != null ? customName : Component.translatable("entity." + type.id().getNamespace() + "." + type.id().getPath());
    }

    public Component getDisplayName() {
        return getName();
    }

    /** Plays no effect: the stand-in draws nothing. */
    public void gameEvent(Holder<GameEvent> event, Entity cause) {
    }

    /** Shows no particles: the stand-in draws nothing. */
    public void spawnItemParticles(ItemStack stack, int count) {
    }

    // Riding

    public Entity getVehicle() { return vehicle; }
    public boolean isPassenger() { return vehicle != null; }
    public List<Entity> getPassengers() { return List.copyOf(passengers); }
    public boolean isVehicle() { return !passengers.isEmpty(); }
    public boolean hasPassenger(Entity entity) { return passengers.contains(entity); }

    public Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    /** The passenger that steers this entity, if any. */
    public LivingEntity getControllingPassenger() {
        return null;
    }

    public boolean startRiding(Entity newVehicle, boolean force, boolean sendEvent) {
        return startRiding(newVehicle);
    }

    /** Puts the passenger where it sits: on the vehicle's position. */
    public void positionRider(Entity passenger) {
        if (hasPassenger(passenger)) passenger.setPos(position());
    }

    public boolean startRiding(Entity newVehicle) {
        if (newVehicle == this || vehicle == newVehicle) return false;
        stopRiding();
        vehicle = newVehicle;
        newVehicle.passengers.add(this);
        setPos(newVehicle.position());
        syncToClient();
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
            syncToClient();
        }
    }

    // Level membership

    public boolean isAddedToLevel() { return addedToLevel; }
    public void setAddedToLevel(boolean added) { this.addedToLevel = added; }

    public boolean isRemoved() { return removed; }

    public void discard() {
        remove();
    }

    protected void remove() {
        if (removed) return;
        removed = true;
        stopRiding();
        getPassengers().forEach(Entity::stopRiding);
        if (level != null) level.removeEntity(this);
        invalidateCaps();
    }

    public boolean isAlive() { return !removed; }

    /** One game tick of this entity; a living one not ridden, riding or noPhysics falls on the side that simulates it. */
    public void tick() {
        xOld = getX();
        yOld = getY();
        zOld = getZ();
        if (remainingFireTicks > 0) remainingFireTicks--;
        if (this instanceof LivingEntity && !noPhysics && !isVehicle() && !isPassenger() && canSimulateMovement()) fall();
    }

    /** Plain gravity: a move by the vertical motion, which then gains 0.08 downward, or in a fluid halves and gains 0.02. */
    private void fall() {
        boolean inFluid = !level.getFluidState(blockPosition()).isEmpty();
        move(MoverType.SELF, new Vec3(0, deltaMovement.y(), 0));
        setDeltaMovement(inFluid ? deltaMovement.scale(0.5D).add(0, -0.02D, 0) : deltaMovement.add(0, -0.08D, 0));
    }

    // Saved data and capabilities

    /** Data that mods keep on the entity; saved with it. */
    public CompoundTag getPersistentData() { return persistentData; }

    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> found = provider.getCapability(capability, null);
            if (found.isPresent()) return found;
        }
        return LazyOptional.empty();
    }

    public void invalidateCaps() {
        capabilityListeners.forEach(Runnable::run);
    }

    public void saveWithoutId(TagValueOutput output) {
        output.putDouble("X", getX());
        output.putDouble("Y", getY());
        output.putDouble("Z", getZ());
        output.putString("UUID", uuid.toString());
        output.putBoolean("OnGround", onGround);
        output.putInt("Fire", remainingFireTicks);
        if (customName != null) output.putString("CustomName", customName.getString());
        if (!persistentData.isEmpty()) output.put("ForgeData", persistentData.copy());
        CompoundTag caps = new CompoundTag();
        HolderLookup.Provider registries = output.registries();
        capabilities.forEach((key, provider) -> {
            if (provider instanceof ICapabilitySerializable<?> serializable) caps.put(key.toString(), serializable.serializeNBT(registries));
        });
        if (!caps.isEmpty()) output.put("ForgeCaps", caps);
        addAdditionalSaveData(output);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void load(TagValueInput input) {
        setPos(input.getDoubleOr("X", 0), input.getDoubleOr("Y", 0), input.getDoubleOr("Z", 0));
        uuid = UUID.fromString(input.getStringOr("UUID", uuid.toString()));
        onGround = input.getBooleanOr("OnGround", false);
        remainingFireTicks = input.getIntOr("Fire", 0);
        String name = input.getStringOr("CustomName", null);
        customName = name == null ? null : Component.literal(name);
        persistentData = input.getCompoundOrEmpty("ForgeData").copy();
        CompoundTag caps = input.getCompoundOrEmpty("ForgeCaps");
        capabilities.forEach((key, provider) -> {
            if (provider instanceof ICapabilitySerializable serializable && caps.get(key.toString()) != null) {
                serializable.deserializeNBT(input.registries(), caps.get(key.toString()));
            }
        });
        readAdditionalSaveData(input);
    }

    protected void addAdditionalSaveData(TagValueOutput output) {
    }

    protected void readAdditionalSaveData(TagValueInput input) {
    }

    /** What this entity does when a player uses a hand on it. */
    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public boolean is(net.minecraft.tags.TagKey<EntityType<?>> tag) {
        return type.is(tag);
    }

    /** Whether this side moves the entity: the server, unless a player steers it from their client. */
    public boolean canSimulateMovement() {
        return level.isClientSide() ? getControllingPassenger() instanceof net.minecraft.client.player.LocalPlayer
                : !(getControllingPassenger() instanceof Player player && player.isClientAuthoritative());
    }
}

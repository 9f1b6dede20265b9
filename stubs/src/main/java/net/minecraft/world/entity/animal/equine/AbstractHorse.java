// Stand-in for the game's AbstractHorse: taming, temper, rearing when hurt, food, breeding, saddle and body
// armour slots and the chest inventory, saved with the horse; no AI or movement (the game is not available here).
package net.minecraft.world.entity.animal.equine;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HasCustomInventoryScreen;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractMountInventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

/**
 * Keeps the tame and standing flags in plain fields copied by copySyncedData rather than the
 * game's synced entity data, and gives feeding, spawn rolls and breeding simpler rules than the
 * game.
 */
public abstract class AbstractHorse extends Animal implements HasCustomInventoryScreen {
    protected SimpleContainer inventory;
    private boolean tamed;
    private UUID owner;
    private LivingEntity ownerEntity;
    private int temper;
    private boolean standing;
    private static final TagKey<Item> HORSE_FOOD = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("horse_food"));

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) {
        super(type, level);
        addAttribute(Attributes.JUMP_STRENGTH, 0.7D);
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(20.0D);
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.225D);
        getAttribute(Attributes.STEP_HEIGHT).setBaseValue(1.0D);
        setHealth(getMaxHealth());
        createInventory();
    }

    protected void createInventory() {
        SimpleContainer old = inventory;
        inventory = new SimpleContainer(AbstractMountInventoryMenu.getInventorySize(getInventoryColumns()));
        if (old != null) {
            for (int i = 0; i < Math.min(old.getContainerSize(), inventory.getContainerSize()); i++) {
                inventory.setItem(i, old.getItem(i));
            }
        }
    }

    /** Columns of the chest inventory: none for a horse without a chest. */
    public int getInventoryColumns() {
        return 0;
    }

    public boolean isTamed() { return tamed; }
    public void setTamed(boolean tamed) {
        this.tamed = tamed;
        syncToClient();
    }

    /** The owner set on this horse while it is still around, else the entity in the level with the owner's id. */
    public LivingEntity getOwner() {
        if (owner == null) return null;
        if (ownerEntity != null && !ownerEntity.isRemoved() && owner.equals(ownerEntity.getUUID())) return ownerEntity;
        return level().getAllEntities().stream().filter(e -> e instanceof LivingEntity && owner.equals(e.getUUID()))
                .map(e -> (LivingEntity) e).findFirst().orElse(null);
    }

    public void setOwner(LivingEntity entity) {
        this.owner = entity == null ? null : entity.getUUID();
        this.ownerEntity = entity;
    }

    /**
     * Unlike the game, no taming trigger fires and no hearts are broadcast.
     */
    public boolean tameWithName(Player player) {
        setOwner(player);
        setTamed(true);
        return true;
    }

    public int getTemper() { return temper; }
    public void setTemper(int temper) { this.temper = temper; }
    public int getMaxTemper() { return 100; }

    public int modifyTemper(int amount) {
        int value = Math.clamp(getTemper() + amount, 0, getMaxTemper());
        setTemper(value);
        return value;
    }

    public boolean isStanding() { return standing; }
    public void setStanding(boolean standing) {
        this.standing = standing;
        syncToClient();
    }

    @Override
    public void copySyncedData(Entity copy) {
        super.copySyncedData(copy);
        if (copy instanceof AbstractHorse horse) {
            horse.tamed = tamed;
            horse.standing = standing;
        }
    }
    public void clearStanding() { setStanding(false); }

    public boolean isSaddled() {
        return getItemBySlot(EquipmentSlot.SADDLE).is(Items.SADDLE);
    }

    public boolean isSaddleable() {
        return isAlive() && !isBaby() && isTamed();
    }

    @Override
    public boolean canUseSlot(EquipmentSlot slot) {
        if (slot == EquipmentSlot.SADDLE) return isAlive() && !isBaby() && isTamed();
        if (slot == EquipmentSlot.BODY) return isAlive() && !isBaby();
        return super.canUseSlot(slot);
    }

    /** Whether the stack is body armour this horse can wear. */
    public boolean isBodyArmorItem(ItemStack stack) {
        return false;
    }

    @Override
    public LivingEntity getControllingPassenger() {
        if (isSaddled() && getFirstPassenger() instanceof Player player) return player;
        return super.getControllingPassenger();
    }

    /**
     * Sneaking opens a tamed adult's inventory; horse food is eaten (see handleEating); otherwise a
     * player with a free hand mounts an adult.
     */
    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Unlike the game, which mounts a player holding an item that does nothing here, any held
        // item other than food gives PASS.
        ItemStack held = player.getItemInHand(hand);
        boolean opensInventory = !isBaby() && isTamed() && player.isSecondaryUseActive();
        if (!opensInventory && !isVehicle() && isFood(held)) {
            if (!handleEating(player, held)) return InteractionResult.PASS;
            held.consume(1, player);
            return InteractionResult.SUCCESS;
        }
        if (isBaby()) return InteractionResult.PASS;
        if (opensInventory) {
            openCustomInventoryScreen(player);
            return InteractionResult.SUCCESS;
        }
        if (!isVehicle() && player.getItemInHand(hand).isEmpty()) {
            player.startRiding(this);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    /**
     * Horse food (the horse_food tag): it heals 2, ages a foal by 20 seconds and calms an untamed horse by 5;
     * golden food also puts a ready tamed adult in love. Returns whether the horse ate.
     */
    protected boolean handleEating(Player player, ItemStack stack) {
        // Unlike the game, these amounts stay the same for every food; the game scales them per
        // item, so hay heals 20 and a golden apple calms by 10.
        boolean golden = stack.is(Items.GOLDEN_CARROT) || stack.is(Items.GOLDEN_APPLE) || stack.is(Items.ENCHANTED_GOLDEN_APPLE);
        boolean ate = false;
        if (getHealth() < getMaxHealth()) {
            heal(2.0F);
            ate = true;
        }
        if (isBaby() && !isAgeLocked()) {
            ageUp(20);
            ate = true;
        }
        if (golden && !level().isClientSide() && isTamed() && getAge() == 0 && !isInLove()) {
            setInLove(player);
            ate = true;
        }
        if (!isTamed() && getTemper() < getMaxTemper() && !level().isClientSide()) {
            modifyTemper(5);
            ate = true;
        }
        if (ate) eating();
        return ate;
    }

    public boolean isFood(ItemStack stack) {
        return stack.is(HORSE_FOOD);
    }

    /** The horse opens its mouth to eat; nothing is drawn here, so nothing is kept. */
    private void eating() {
    }

    /** A hurt horse rears. */
    @Override
    protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) {
        super.actuallyHurt(level, source, amount);
        // Standing here lasts until setStanding(false) or clearStanding; the game's rearing horse
        // drops back on its own after a short count of ticks.
        setStanding(true);
    }

    /** Natural spawn setup: speed, jump and health each rolled evenly within the vanilla range. */
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevel level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData data) {
        // The game sums several random draws, so its rolls cluster near the middle of each range
        // and health is a whole number; each value here is one flat roll.
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(random.nextDouble(15.0D, 30.0D));
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(random.nextDouble(0.1125D, 0.3375D));
        getAttribute(Attributes.JUMP_STRENGTH).setBaseValue(random.nextDouble(0.4D, 1.0D));
        setHealth(getMaxHealth());
        return data;
    }

    /** Two horses of a kind make a foal of that kind; a horse and a donkey make a mule. */
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // Unlike the game, the foal inherits no health, speed or jump from its parents and a horse
        // foal gets no mixed coat or markings.
        EntityType<?> child = getType() == partner.getType() ? getType()
                : (getType() == EntityTypes.HORSE && partner.getType() == EntityTypes.DONKEY)
                        || (getType() == EntityTypes.DONKEY && partner.getType() == EntityTypes.HORSE) ? EntityTypes.MULE : null;
        return child == null ? null : (AgeableMob) child.create(level, EntitySpawnReason.BREEDING);
    }

    @Override
    public void openCustomInventoryScreen(Player player) {
        if (!level().isClientSide() && (!isVehicle() || hasPassenger(player)) && isTamed()) {
            player.openHorseInventory(this, inventory);
        }
    }

    @Override
    public boolean causeFallDamage(double distance, float multiplier, DamageSource source) {
        boolean hurt = super.causeFallDamage(distance, multiplier, source);
        for (Entity passenger : getPassengers()) {
            if (passenger instanceof LivingEntity living) living.causeFallDamage(distance, multiplier, source);
        }
        return hurt;
    }

    @Override
    protected void dropEquipment(ServerLevel level, List<ItemEntity> drops) {
        super.dropEquipment(level, drops);
        for (EquipmentSlot slot : List.of(EquipmentSlot.SADDLE, EquipmentSlot.BODY)) {
            ItemStack stack = getItemBySlot(slot);
            if (!stack.isEmpty()) {
                setItemSlot(slot, ItemStack.EMPTY);
                drops.add(dropStack(stack));
            }
        }
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack stack = inventory.removeItemNoUpdate(i);
            if (!stack.isEmpty()) drops.add(dropStack(stack));
        }
    }

    @Override
    protected void addAdditionalSaveData(TagValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("Tame", tamed);
        if (owner != null) output.putString("Owner", owner.toString());
        output.putInt("Temper", temper);
        output.store("SaddleItem", ItemStack.OPTIONAL_CODEC, getItemBySlot(EquipmentSlot.SADDLE));
        output.store("ArmorItem", ItemStack.OPTIONAL_CODEC, getItemBySlot(EquipmentSlot.BODY));
        output.store("Items", ItemStack.OPTIONAL_CODEC.listOf(),
                java.util.stream.IntStream.range(0, inventory.getContainerSize()).mapToObj(inventory::getItem).toList());
    }

    @Override
    protected void readAdditionalSaveData(TagValueInput input) {
        super.readAdditionalSaveData(input);
        tamed = input.getBooleanOr("Tame", false);
        String ownerId = input.getStringOr("Owner", null);
        owner = ownerId == null ? null : UUID.fromString(ownerId);
        temper = input.getIntOr("Temper", 0);
        input.read("SaddleItem", ItemStack.OPTIONAL_CODEC).ifPresent(s -> setItemSlot(EquipmentSlot.SADDLE, s));
        input.read("ArmorItem", ItemStack.OPTIONAL_CODEC).ifPresent(s -> setItemSlot(EquipmentSlot.BODY, s));
        createInventory();
        Optional<List<ItemStack>> items = input.read("Items", ItemStack.OPTIONAL_CODEC.listOf());
        items.ifPresent(list -> {
            for (int i = 0; i < Math.min(list.size(), inventory.getContainerSize()); i++) inventory.setItem(i, list.get(i));
        });
    }
}

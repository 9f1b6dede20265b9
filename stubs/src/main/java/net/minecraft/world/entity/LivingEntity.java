// Stand-in for the game's LivingEntity: health, attributes, equipment, damage, falls and death with its
// drops, posting Forge's living events at those points (the game is not available here).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;

/**
 * Keeps health, five default attributes, equipment, a damage cooldown and death in plain fields,
 * posting Forge's living events inline; it does much less than the game's class, with no armor,
 * effects, loot tables or experience.
 */
public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    /** Each slot's stack as it was when last set: a change is reported from it, whatever befell the live stack since. */
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    private int deathTime;
    private DamageSource lastDamageSource;
    /** Ticks left after a hit in which further hits do not hurt. */
    public int damageCooldownTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        for (Holder<Attribute> attribute : List.of(Attributes.MAX_HEALTH, Attributes.MOVEMENT_SPEED,
                Attributes.STEP_HEIGHT, Attributes.SAFE_FALL_DISTANCE, Attributes.FALL_DAMAGE_MULTIPLIER)) {
            attributes.put(attribute, new AttributeInstance(attribute, this::syncToClient));
        }
        this.health = getMaxHealth();
    }

    /** Gives this entity an attribute it does not have by default. */
    protected AttributeInstance addAttribute(Holder<Attribute> attribute, double baseValue) {
        AttributeInstance instance = new AttributeInstance(attribute, this::syncToClient);
        instance.setBaseValue(baseValue);
        attributes.put(attribute, instance);
        return instance;
    }

    @Override
    public void copySyncedData(Entity copy) {
        super.copySyncedData(copy);
        if (copy instanceof LivingEntity living) {
            living.equipment.clear();
            equipment.forEach((slot, stack) -> living.equipment.put(slot, stack.copy()));
            attributes.forEach((attribute, instance) -> {
                AttributeInstance theirs = living.getAttribute(attribute);
                if (theirs != null) theirs.setBaseValue(instance.getBaseValue());
            });
            living.health = health;
        }
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getAttribute(attribute);
        return instance == null ? attribute.value().getDefaultValue() : instance.getValue();
    }

    public float getHealth() { return health; }

    public float maxUpStep() {
        return (float) getAttributeValue(Attributes.STEP_HEIGHT);
    }

    public void setHealth(float health) {
        this.health = Math.clamp(health, 0.0F, getMaxHealth());
        syncToClient();
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        if (getHealth() > 0.0F) setHealth(getHealth() + amount);
    }

    public boolean isDeadOrDying() { return getHealth() <= 0.0F; }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0F;
    }

    public boolean isBaby() { return false; }

    public DamageSource getLastDamageSource() { return lastDamageSource; }

    // Equipment

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        ItemStack old = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
        equipment.put(slot, stack);
        lastEquipment.put(slot, stack.copy());
        syncToClient();
        // The change event fires here, once for each set whose stack differs, unlike the game,
        // which compares the slots once per tick and posts the event from there.
        if (!level().isClientSide() && !ItemStack.matches(old, stack)) {
            LivingEquipmentChangeEvent.BUS.post(new LivingEquipmentChangeEvent(this, slot, old, stack));
        }
    }

    /** One equipment slot seen as a one-slot container. */
    public net.minecraft.world.Container createEquipmentSlotContainer(EquipmentSlot slot) {
        LivingEntity self = this;
        return new net.minecraft.world.SimpleContainer(1) {
            @Override
            public ItemStack getItem(int index) {
                return index == 0 ? self.getItemBySlot(slot) : ItemStack.EMPTY;
            }

            @Override
            public void setItem(int index, ItemStack stack) {
                if (index == 0) self.setItemSlot(slot, stack);
            }

            @Override
            public ItemStack removeItem(int index, int count) {
                ItemStack remaining = getItem(index).copy();
                if (remaining.isEmpty() || count <= 0) return ItemStack.EMPTY;
                ItemStack taken = remaining.split(count);
                self.setItemSlot(slot, remaining.isEmpty() ? ItemStack.EMPTY : remaining);
                return taken;
            }

            @Override
            public ItemStack removeItemNoUpdate(int index) {
                ItemStack here = getItem(index);
                self.setItemSlot(slot, ItemStack.EMPTY);
                return here;
            }

            @Override
            public boolean isEmpty() {
                return getItem(0).isEmpty();
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        };
    }

    public boolean canUseSlot(EquipmentSlot slot) {
        return slot != EquipmentSlot.BODY && slot != EquipmentSlot.SADDLE;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    // Damage and death

    /** The game's damage path: LivingAttackEvent (cancel: no damage), LivingDamageEvent, then health, then death. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isRemoved() || isDeadOrDying()) return false;
        if (LivingAttackEvent.BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        // Any hit within 20 ticks of the last is ignored whole, unlike the game, which blocks only
        // while more than 10 of those ticks remain and even then lets a stronger hit deal the
        // difference.
        if (damageCooldownTime > 0) return false;
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        if (LivingDamageEvent.BUS.post(damage)) return false;
        lastDamageSource = source;
        damageCooldownTime = 20;
        // The amount comes straight off health with none of the armor, enchantment, effect or
        // absorption reduction the game applies.
        setHealth(getHealth() - damage.getAmount());
        actuallyHurt(level, source, damage.getAmount());
        if (isDeadOrDying()) die(source);
        return true;
    }

    /** What this kind of entity does after taking damage. */
    protected void actuallyHurt(ServerLevel level, DamageSource source, float amount) {
    }

    public void kill(ServerLevel level) {
        // In the game a generic kill bypasses the damage cooldown; here a kill within 20 ticks of
        // a hit does nothing.
        hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
    }

    public void die(DamageSource source) {
        // No LivingDeathEvent is posted, so nothing can cancel the death as Forge allows, and only
        // dropEquipment's items drop, without the game's loot table or experience.
        if (dead || isRemoved()) return;
        dead = true;
        health = 0.0F;
        if (level() instanceof ServerLevel server) {
            List<ItemEntity> drops = new ArrayList<>();
            dropEquipment(server, drops);
            if (!LivingDropsEvent.BUS.post(new LivingDropsEvent(this, source, drops))) {
                drops.forEach(server::addFreshEntity);
            }
        }
    }

    /** The items this entity leaves on death. */
    protected void dropEquipment(ServerLevel level, List<ItemEntity> drops) {
    }

    protected ItemEntity dropStack(ItemStack stack) {
        ItemEntity drop = new ItemEntity(level(), getX(), getY(), getZ(), stack);
        drop.setDefaultPickUpDelay();
        return drop;
    }

    /** A landing: LivingFallEvent may cancel it or change it; fall damage beyond the safe distance follows. */
    public boolean causeFallDamage(double distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (LivingFallEvent.BUS.post(event)) return false;
        int damage = (int) Math.floor((event.getDistance() + 1.0E-6D - getAttributeValue(Attributes.SAFE_FALL_DISTANCE))
                * event.getDamageMultiplier() * getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER));
        if (damage <= 0 || !(level() instanceof ServerLevel server)) return false;
        return hurtServer(server, source, damage);
    }

    /** Health and each attribute's base value are saved with the entity. */
    @Override
    protected void addAdditionalSaveData(TagValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putFloat("Health", health);
        attributes.forEach((attribute, instance) -> output.putDouble("Attribute." + attribute.value(), instance.getBaseValue()));
    }

    @Override
    protected void readAdditionalSaveData(TagValueInput input) {
        super.readAdditionalSaveData(input);
        attributes.forEach((attribute, instance) -> instance.setBaseValue(input.getDoubleOr("Attribute." + attribute.value(), instance.getBaseValue())));
        health = Math.clamp(input.getFloatOr("Health", getMaxHealth()), 0.0F, getMaxHealth());
    }

    @Override
    public void tick() {
        if (LivingEvent.LivingTickEvent.BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.tick();
        if (damageCooldownTime > 0) damageCooldownTime--;
        if (isDeadOrDying() && ++deathTime >= 20) remove();
    }
}

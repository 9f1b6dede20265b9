// Stand-in for the game's Player: inventory, the open menu, hands, experience and sneaking (the game is not available here).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;

/**
 * Reduces experience to one bare total and entity use to the event, the entity and the held item.
 */
public abstract class Player extends LivingEntity {
    public static final EntityType<Player> TYPE = new EntityType<>(Identifier.withDefaultNamespace("player"), (t, l) -> null, 0.6F, 1.8F, false);

    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    public int totalExperience;
    /** Ticks before the player can pick up experience again. */
    public int takeXpDelay;

    private final ItemCooldowns cooldowns = new ItemCooldowns();

    public Player(Level level, GameProfile profile) {
        super(TYPE, level);
        setUUID(profile.id());
        this.inventoryMenu = new InventoryMenu(inventory);
        this.containerMenu = inventoryMenu;
    }

    public abstract GameType gameMode();

    /** Whether this player's own client moves what it steers. */
    public boolean isClientAuthoritative() {
        return false;
    }

    @Override
    public boolean isSpectator() {
        return gameMode() == GameType.SPECTATOR;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) {
            inventory.setItem(inventory.getSelectedSlot(), stack);
        } else {
            super.setItemSlot(slot, stack);
        }
    }

    /**
     * The player uses a hand on an entity: PlayerInteractEvent.EntityInteractSpecific first (cancelled: its
     * result stands), then the entity's own interaction, then the held item's.
     */
    public InteractionResult interactOn(Entity target, InteractionHand hand, Vec3 location) {
        // Unlike the game, a creative player's held stack is not restored after the entity or item
        // shrinks it.
        PlayerInteractEvent.EntityInteractSpecific event = new PlayerInteractEvent.EntityInteractSpecific(this, hand, target);
        if (PlayerInteractEvent.EntityInteractSpecific.BUS.post(event)) return event.getCancellationResult();
        if (isSpectator()) return InteractionResult.PASS;
        InteractionResult result = target.interact(this, hand);
        if (result.consumesAction()) return result;
        ItemStack held = getItemInHand(hand);
        if (!held.isEmpty() && target instanceof LivingEntity living) {
            return held.getItem().interactLivingEntity(held, this, living, hand);
        }
        return InteractionResult.PASS;
    }

    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    public boolean isCreative() {
        return gameMode() == GameType.CREATIVE;
    }

    /** Experience gained: PlayerXpEvent.XpChange may change the amount or cancel it. */
    public void giveExperiencePoints(int amount) {
        // The game also raises level, progress and score and clamps the total between 0 and the
        // int maximum; here it just adds, so it can go negative or overflow.
        PlayerXpEvent.XpChange event = new PlayerXpEvent.XpChange(this, amount);
        if (!PlayerXpEvent.XpChange.BUS.post(event)) totalExperience += event.getAmount();
    }

    /** Opens the vanilla inventory screen of a horse; a server player does it. */
    public void openHorseInventory(AbstractHorse horse, Container inventory) {
    }

    public void closeContainer() {
        containerMenu = inventoryMenu;
    }

    @Override
    public void tick() {
        super.tick();
        if (takeXpDelay > 0) takeXpDelay--;
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }
}

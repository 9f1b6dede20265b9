/*
 * Extends the standard horse inventory menu with a horseshoe slot, a saddlebag slot and 18
 * saddlebag storage slots, all appended after the slots the superclass creates. On the server the
 * storage slots read and write the horse's bag through SaddlebagContentsContainer. On the client
 * they sit on a plain 18-slot container. The draft flag decides how many storage slots are active;
 * it is computed on the server and reaches the client through a data slot. quickMoveStack routes
 * shift-clicks using this slot layout.
 */
package com.velnolio.strideandsire.menu;

import com.velnolio.strideandsire.attachment.HorseGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseshoeAccess;
import com.velnolio.strideandsire.genetics.LineageTrait;
import com.velnolio.strideandsire.registry.ModMenus;

import java.lang.reflect.Field;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractMountInventoryMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.HorseInventoryMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class StrideAndSireHorseMenu extends HorseInventoryMenu {
    public static final int HORSESHOE_SLOT_X = 8;
    public static final int HORSESHOE_SLOT_Y = 54;
    public static final int SADDLEBAG_SLOT_X = 8;
    public static final int SADDLEBAG_SLOT_Y = 72;
    public static final int SADDLEBAG_CONTENT_SLOTS = 9;
    public static final int DRAFT_SADDLEBAG_CONTENT_SLOTS = 18;
    public static final int SADDLEBAG_CONTENT_X = 8;
    public static final int SADDLEBAG_CONTENT_Y = 94;
    /**
     * Added to the y position of the player inventory slots so they sit below the saddlebag rows.
     */
    public static final int PLAYER_INVENTORY_Y_OFFSET = 62;

    /**
     * 27 main slots plus 9 hotbar slots, which come in that order after the mount container.
     */
    private static final int PLAYER_INVENTORY_SLOTS = 36;
    /**
     * Resolved once when the class loads; a failed lookup throws during class initialization, so
     * the menu class cannot be initialized at all.
     */
    private static final Field HORSE_INVENTORY_FIELD = horseInventoryField();

    private final AbstractHorse horse;
    private final int inventoryColumns;
    private final HorseshoeSlot horseshoeSlot;
    private final int horseshoeSlotIndex;
    private final SaddlebagSlot saddlebagSlot;
    private final int saddlebagSlotIndex;
    private final int saddlebagContentStart;
    /**
     * Holds 1 when the horse has the DRAFT lineage trait manifest and 0 otherwise.
     */
    private final DataSlot draftManifest;

    public StrideAndSireHorseMenu(int containerId, Inventory playerInventory, AbstractHorse horse) {
        // Server-side entry: wraps the horse's own inventory field and its current column count.
        this(containerId, playerInventory, horseInventory(horse), horse, horse.getInventoryColumns());
    }

    public StrideAndSireHorseMenu(
            int containerId,
            Inventory playerInventory,
            Container horseInventory,
            AbstractHorse horse,
            int inventoryColumns
    ) {
        // Checked before the superclass constructor runs, so an ineligible horse never gets a
        // partly built menu.
        if (!HorseshoeAccess.isEligible(horse)) {
            throw new IllegalArgumentException("No horseshoe slot for " + horse.getType());
        }

        super(containerId, playerInventory, horseInventory, horse, inventoryColumns);
        this.horse = horse;
        this.inventoryColumns = inventoryColumns;
        this.horseshoeSlot = (HorseshoeSlot) this.addSlot(new HorseshoeSlot(horse, HORSESHOE_SLOT_X, HORSESHOE_SLOT_Y));
        // Indices are recorded because these slots follow everything the superclass added, so
        // their positions depend on how many slots it created.
        this.horseshoeSlotIndex = this.horseshoeSlot.index;
        this.saddlebagSlot = (SaddlebagSlot) this.addSlot(new SaddlebagSlot(horse, SADDLEBAG_SLOT_X, SADDLEBAG_SLOT_Y));
        this.saddlebagSlotIndex = this.saddlebagSlot.index;

        // The server computes the draft flag; the client receives it through the synced data slot.
        boolean clientSide = horse.level().isClientSide();
        // On the server, get reads the trait live on each sync check and set discards writes. On
        // the client, a standalone slot keeps whatever value arrives, and it reads 0 until then.
        this.draftManifest = this.addDataSlot(clientSide
                ? DataSlot.standalone()
                : new DataSlot() {
                    @Override
                    public int get() {
                        return HorseGeneticsAccess.hasManifest(horse, LineageTrait.DRAFT) ? 1 : 0;
                    }

                    @Override
                    public void set(int value) {
                    }
                });
        // On the client an empty 18-slot container is used, and its contents come from the menu's
        // slot synchronisation.
        Container bagContents = clientSide
                ? new SimpleContainer(DRAFT_SADDLEBAG_CONTENT_SLOTS)
                : new SaddlebagContentsContainer(horse);
        // All 18 content slots are always created, right after the saddlebag slot; isActive hides
        // the ones the bag cannot use.
        this.saddlebagContentStart = this.slots.size();
        for (int i = 0; i < DRAFT_SADDLEBAG_CONTENT_SLOTS; i++) {
            // Nine per row at 18-pixel spacing: slot 10 lands in column 1, row 1, at x 26 and y
            // 112.
            int column = i % 9;
            int row = i / 9;
            this.addSlot(new SaddlebagContentSlot(
                    bagContents,
                    i,
                    horse,
                    this::isDraftManifest,
                    SADDLEBAG_CONTENT_X + column * 18,
                    SADDLEBAG_CONTENT_Y + row * 18
            ));
        }
    }

    public boolean isDraftManifest() {
        return this.draftManifest.get() != 0;
    }

    @Override
    protected void addStandardInventorySlots(Container container, int x, int y) {
        super.addStandardInventorySlots(container, x, y + PLAYER_INVENTORY_Y_OFFSET);
    }

    public static StrideAndSireHorseMenu fromNetwork(int containerId, Inventory playerInventory, FriendlyByteBuf data) {
        // Reads the fields in the order writeOpenData writes them: entity id, then column count.
        int entityId = data.readVarInt();
        int inventoryColumns = data.readVarInt();
        if (playerInventory.player.level().getEntity(entityId) instanceof AbstractHorse horse) {
            // An empty container of matching size; its items come through menu sync, not through
            // this buffer.
            SimpleContainer container = new SimpleContainer(AbstractMountInventoryMenu.getInventorySize(inventoryColumns));
            return new StrideAndSireHorseMenu(containerId, playerInventory, container, horse, inventoryColumns);
        }
        // Thrown when the id does not resolve to a loaded horse on the client.
        throw new IllegalStateException("Horse " + entityId + " for the horseshoe menu is not loaded on the client");
    }

    public static void writeOpenData(FriendlyByteBuf data, AbstractHorse horse) {
        data.writeVarInt(horse.getId());
        data.writeVarInt(horse.getInventoryColumns());
    }

    public static Container horseInventory(AbstractHorse horse) {
        try {
            return (Container) HORSE_INVENTORY_FIELD.get(horse);
        } catch (IllegalAccessException exception) {
            throw new IllegalStateException("Cannot read AbstractHorse.inventory", exception);
        }
    }

    private static Field horseInventoryField() {
        try {
            Field field = AbstractHorse.class.getDeclaredField("inventory");
            // Lets get bypass Java access checks on the field; a refusal here is a
            // RuntimeException, which the catch below also converts.
            field.setAccessible(true);
            return field;
        } catch (ReflectiveOperationException | RuntimeException exception) {
            throw new IllegalStateException("Cannot access AbstractHorse.inventory", exception);
        }
    }

    @Override
    public MenuType<?> getType() {
        // Reports the mod's registered menu type instead of the superclass's type.
        return ModMenus.HORSESHOE_HORSE.get();
    }

    public AbstractHorse getHorse() {
        return this.horse;
    }

    public int getInventoryColumns() {
        return this.inventoryColumns;
    }

    public HorseshoeSlot getHorseshoeSlot() {
        return this.horseshoeSlot;
    }

    public int getHorseshoeSlotIndex() {
        return this.horseshoeSlotIndex;
    }

    public SaddlebagSlot getSaddlebagSlot() {
        return this.saddlebagSlot;
    }

    public int getSaddlebagSlotIndex() {
        return this.saddlebagSlotIndex;
    }

    public int getSaddlebagContentStart() {
        return this.saddlebagContentStart;
    }

    public int getSaddlebagContentSlotCount() {
        return DRAFT_SADDLEBAG_CONTENT_SLOTS;
    }

    /**
     * A slot is active exactly when its index is below the bag's size, so the active slots form a
     * prefix and this count also marks the end of the usable range. A size-9 bag gives 9, which
     * covers content indices 0 to 8.
     */
    public int getActiveSaddlebagSlotCount() {
        int active = 0;
        for (int i = 0; i < DRAFT_SADDLEBAG_CONTENT_SLOTS; i++) {
            if (this.getSlot(this.saddlebagContentStart + i).isActive()) {
                active++;
            }
        }
        return active;
    }

    public boolean isSaddlebagContentSlot(int slotIndex) {
        return slotIndex >= this.saddlebagContentStart
                && slotIndex < this.saddlebagContentStart + DRAFT_SADDLEBAG_CONTENT_SLOTS;
    }

    public boolean hasSaddlebagContents() {
        // The first bag slot is active whenever the bag has at least one slot, so this tells
        // whether any storage is open.
        return this.getSlot(this.saddlebagContentStart).isActive();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        ItemStack clicked = ItemStack.EMPTY;
        Slot slot = this.slots.get(slotIndex);
        if (slot != null && slot.hasItem()) {
            ItemStack stack = slot.getItem();
            clicked = stack.copy();
            // The layout is slots 0 and 1 from the superclass, then the mount container, then 27
            // main and 9 hotbar player slots. With a 15-slot mount container the player range is
            // 17 to 52, and the hotbar starts at 44.
            int playerContainerStart = 2 + this.mountContainer.getContainerSize();
            int playerContainerEnd = playerContainerStart + 27;
            int playerHotBarStart = playerContainerEnd;
            int playerHotBarEnd = playerContainerStart + PLAYER_INVENTORY_SLOTS;

            // From the player inventory, tries slot 1, slot 0, the horseshoe slot and the
            // saddlebag slot in that order, each only if it accepts the stack and is empty. It
            // then tries horse storage, and last a move between main inventory and hotbar.
            if (slotIndex >= playerContainerStart && slotIndex < playerHotBarEnd) {
                if (this.getSlot(1).mayPlace(stack)
                        && !this.getSlot(1).hasItem()) {
                    if (!this.moveItemStackTo(stack, 1, 2, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (this.getSlot(0).mayPlace(stack)
                        && !this.getSlot(0).hasItem()) {
                    if (!this.moveItemStackTo(
                            stack,
                            0,
                            1,
                            false
                    )) {
                        return ItemStack.EMPTY;
                    }
                } else if (this.horseshoeSlot.mayPlace(stack) && !this.horseshoeSlot.hasItem()) {
                    if (!this.moveItemStackTo(
                            stack,
                            this.horseshoeSlotIndex,
                            this.horseshoeSlotIndex + 1,
                            false
                    )) {
                        return ItemStack.EMPTY;
                    }
                } else if (this.saddlebagSlot.mayPlace(stack) && !this.saddlebagSlot.hasItem()) {
                    if (!this.moveItemStackTo(
                            stack,
                            this.saddlebagSlotIndex,
                            this.saddlebagSlotIndex + 1,
                            false
                    )) {
                        return ItemStack.EMPTY;
                    }
                } else if (!this.moveToHorseStorage(stack, playerContainerStart)) {
                    if (slotIndex >= playerHotBarStart) {
                        if (!this.moveItemStackTo(stack, playerContainerStart, playerContainerEnd, false)) {
                            return ItemStack.EMPTY;
                        }
                    } else if (!this.moveItemStackTo(stack, playerHotBarStart, playerHotBarEnd, false)) {
                        return ItemStack.EMPTY;
                    }

                    return ItemStack.EMPTY;
                }
            } else if (!this.moveItemStackTo(stack, playerContainerStart, playerHotBarEnd, true)) {
                return ItemStack.EMPTY;
            }

            // The source slot is cleared or marked changed. For bag content slots on the server,
            // either call rewrites the bag through SaddlebagContentsContainer.
            if (stack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
        }

        // Returns a copy of the stack as it was before the move, or EMPTY when nothing could move.
        return clicked;
    }

    /**
     * Tries the mount container first, from slot 2 up to chestEnd, and only then the bag.
     */
    private boolean moveToHorseStorage(ItemStack stack, int chestEnd) {
        if (this.mountContainer.getContainerSize() > 0
                && this.moveItemStackTo(stack, 2, chestEnd, false)) {
            return true;
        }

        int activeSlots = this.getActiveSaddlebagSlotCount();
        // Bag slots are tried only when some are active and the stack is allowed in a bag. The
        // range stops at the active count, so hidden slots are not filled.
        return activeSlots > 0
                && SaddlebagContentSlot.canStore(stack)
                && this.moveItemStackTo(
                stack,
                this.saddlebagContentStart,
                this.saddlebagContentStart + activeSlots,
                false
        );
    }
}

// Stand-in for the game's AbstractChestedHorse: a horse that can carry a chest of 5 columns (the game is not available here).
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

/**
 * Holds the chest flag in a plain field, not in the game's synced entity data.
 */
public abstract class AbstractChestedHorse extends AbstractHorse {
    private boolean chest;

    protected AbstractChestedHorse(EntityType<? extends AbstractChestedHorse> type, Level level) {
        super(type, level);
    }

    public boolean hasChest() {
        return chest;
    }

    public void setChest(boolean chest) {
        this.chest = chest;
        createInventory();
        syncToClient();
    }

    /** A chest in hand gives a tamed adult without one its chest. */
    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        // Unlike the game, riding or a sneaking player doesn't stop this, and a creative player's
        // chest is still used up.
        if (!hasChest() && held.is(Items.CHEST) && isTamed() && !isBaby()) {
            setChest(true);
            held.shrink(1);
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    @Override
    public void copySyncedData(net.minecraft.world.entity.Entity copy) {
        super.copySyncedData(copy);
        if (copy instanceof AbstractChestedHorse chested && chested.chest != chest) {
            chested.chest = chest;
            chested.createInventory();
        }
    }

    @Override
    public int getInventoryColumns() {
        return hasChest() ? 5 : 0;
    }

    @Override
    protected void addAdditionalSaveData(TagValueOutput output) {
        output.putBoolean("ChestedHorse", chest);
        super.addAdditionalSaveData(output);
    }

    @Override
    protected void readAdditionalSaveData(TagValueInput input) {
        chest = input.getBooleanOr("ChestedHorse", false);
        super.readAdditionalSaveData(input);
    }
}

// Stand-in for the game's ItemEntity: a stack lying in the level (the game is not available here).
package net.minecraft.world.entity.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.component.DamageResistant;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    public static final EntityType<ItemEntity> TYPE = new EntityType<>(Identifier.withDefaultNamespace("item"),
            (type, level) -> new ItemEntity(level, 0, 0, 0, ItemStack.EMPTY), 0.25F, 0.25F, true);

    private ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(TYPE, level);
        setPos(x, y, z);
        this.item = item;
    }

    /** Nothing here picks items up from the ground, so no delay is kept. */
    public void setDefaultPickUpDelay() {
    }

    /** Items with a fire-resistant component ignore fire. */
    @Override
    public boolean fireImmune() {
        DamageResistant resistant = item.get(DataComponents.DAMAGE_RESISTANT);
        return resistant != null && resistant.types().equals("is_fire");
    }

    /** Damage destroys the item entity (the item's onDestroyed runs), unless the item resists that damage. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isRemoved() || fireImmune() && source.is(DamageTypeTags.IS_FIRE)) return false;
        discard();
        item.getItem().onDestroyed(this);
        return true;
    }

    public ItemStack getItem() {
        return item;
    }
}

// Stand-in for the game's Mob: spawn reason, leash and steering by a riding mob; no AI (the game is not available here).
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity implements Leashable {
    private EntitySpawnReason spawnReason;
    private Entity leashHolder;
    private LivingEntity target;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public EntitySpawnReason getSpawnReason() {
        return spawnReason;
    }

    void setSpawnReason(EntitySpawnReason reason) {
        this.spawnReason = reason;
    }

    public final GoalSelector goalSelector = new GoalSelector();
    /** The item in the slot always drops on death; the only equipment that drops here, a horse's, always does. */
    public void setGuaranteedDrop(EquipmentSlot slot) {
    }

    /** The mob's own spawn setup; where the game spawns mobs, ForgeEventFactory.onFinalizeSpawn posts the event first. */
    public SpawnGroupData finalizeSpawn(ServerLevel level, DifficultyInstance difficulty, EntitySpawnReason reason, SpawnGroupData data) {
        return data;
    }

    /** A target chosen by the mob's goals; a cancelled LivingChangeTargetEvent keeps the old one. */
    public boolean setTarget(LivingEntity newTarget) {
        return changeTarget(newTarget, LivingChangeTargetEvent.LivingTargetType.MOB_TARGET);
    }

    protected boolean changeTarget(LivingEntity newTarget, LivingChangeTargetEvent.LivingTargetType type) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, newTarget, type);
        if (LivingChangeTargetEvent.BUS.post(event)) return false;
        target = event.getNewTarget();
        return true;
    }

    @Override
    public Entity getLeashHolder() {
        return leashHolder;
    }

    @Override
    public void setLeashedTo(Entity holder) {
        this.leashHolder = holder;
    }

    /** A lead leashes the mob to the player, a named tag names it, shears cut its leash or take its saddle off; otherwise the mob's own interaction. */
    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        if (held.is(Items.LEAD) && canBeLeashed() && !isLeashed() && canHaveALeashAttachedTo(player)) {
            setLeashedTo(player);
            held.shrink(1);
            return InteractionResult.SUCCESS;
        }
        if (held.is(Items.NAME_TAG)) {
            InteractionResult named = held.getItem().interactLivingEntity(held, player, this, hand);
            if (named.consumesAction()) return named;
        }
        if (held.canPerformAction(ToolActions.SHEARS_HARVEST) && isLeashed()) {
            setLeashedTo(null);
            return InteractionResult.SUCCESS;
        }
        if (held.canPerformAction(ToolActions.SHEARS_HARVEST) && !player.isSecondaryUseActive() && !getItemBySlot(EquipmentSlot.SADDLE).isEmpty()) {
            ItemStack saddle = getItemBySlot(EquipmentSlot.SADDLE);
            setItemSlot(EquipmentSlot.SADDLE, ItemStack.EMPTY);
            level().addFreshEntity(dropStack(saddle));
            return InteractionResult.SUCCESS;
        }
        return mobInteract(player, hand);
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    public LivingEntity getControllingPassenger() {
        return getFirstPassenger() instanceof Mob mob ? mob : null;
    }
}

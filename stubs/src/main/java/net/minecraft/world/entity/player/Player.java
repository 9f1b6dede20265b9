// Stand-in for the game's Player (the game is not available here).
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public static final EntityType<Player> TYPE = new EntityType<>(net.minecraft.resources.Identifier.withDefaultNamespace("player"), (t, l) -> null);

    protected Player(Level level) {
        super(TYPE, level);
    }
}

// Stand-in for the game's Goal: one AI behaviour; the stand-in runs none (the game is not available here).
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
}

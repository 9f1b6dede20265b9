// Stand-in for the game's DamageType: a kind of damage, named by id (the game is not available here).
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {
}

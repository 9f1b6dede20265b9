// Stand-in for the game's SpawnGroupData: what a group of spawning mobs shares (the game is not available here).
package net.minecraft.world.entity;

public interface SpawnGroupData {
}

// Stand-in for the game's ParticleTypes: names only; the stand-in draws no particles (the game is not available here).
package net.minecraft.core.particles;

public final class ParticleTypes {
    private ParticleTypes() {}

    public static final ParticleType HAPPY_VILLAGER = new ParticleType("happy_villager");

    public record ParticleType(String name) {
    }
}

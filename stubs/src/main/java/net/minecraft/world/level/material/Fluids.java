// Stand-in for the game's Fluids, registered under their ids (the game is not available here).
package net.minecraft.world.level.material;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Fluids {
    private Fluids() {}

    public static final Fluid EMPTY = register("empty");
    public static final Fluid WATER = register("water");
    public static final Fluid LAVA = register("lava");

    private static Fluid register(String name) {
        Fluid fluid = new Fluid(Identifier.withDefaultNamespace(name));
        RegistryAccess.INSTANCE.registry(Registries.FLUID).register(ResourceKey.create(Registries.FLUID, fluid.id()), fluid);
        return fluid;
    }
}

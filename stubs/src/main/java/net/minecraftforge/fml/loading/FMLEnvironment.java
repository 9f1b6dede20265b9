// Stand-in for Forge's FMLEnvironment: this single-process game is a client with its integrated server (Forge is not available here).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    private FMLEnvironment() {}

    public static final Dist dist = Dist.CLIENT;
}

// Stand-in for the game's Fluid (the game is not available here).
package net.minecraft.world.level.material;

import net.minecraft.resources.Identifier;

public class Fluid {
    private final Identifier id;

    public Fluid(Identifier id) {
        this.id = id;
    }

    public Identifier id() {
        return id;
    }

    public FluidState defaultFluidState() {
        return new FluidState(this, 0);
    }

    /** A full source block of this fluid: 8 of 8 levels. */
    public FluidState getSource() {
        return new FluidState(this, 8);
    }
}

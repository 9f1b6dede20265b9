// Stand-in for the game's LiquidBlock: a block that holds a fluid source and has no top to stand on (the game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    private final Fluid fluid;

    public LiquidBlock(Identifier id, Fluid fluid) {
        super(id);
        this.fluid = fluid;
    }

    /** A fluid has no top to stand on. */
    @Override
    public double topHeight(net.minecraft.world.level.block.state.BlockState state) {
        return 0.0D;
    }

    public FluidState getFluidState() {
        return fluid.getSource();
    }
}

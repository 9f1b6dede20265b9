// Stand-in for the game's ModelLayerLocation: names a baked model layer, as <id>#<layer> (the game is not available here).
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public record ModelLayerLocation(Identifier model, String layer) {
    @Override
    public String toString() {
        return model + "#" + layer;
    }
}

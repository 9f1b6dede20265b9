// Stand-in for the game's PlacementInfo: the ingredients a recipe places, empty slots left out (the game is not available here).
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;

public record PlacementInfo(List<Ingredient> ingredients) {
    public static PlacementInfo createFromOptionals(List<Optional<Ingredient>> optionals) {
        return new PlacementInfo(optionals.stream().flatMap(Optional::stream).toList());
    }
}

// Stand-in for the game's AdvancementHolder: an advancement with its id (the game is not available here).
package net.minecraft.advancements;

import net.minecraft.resources.Identifier;

public record AdvancementHolder(Identifier id, Advancement value) {
}

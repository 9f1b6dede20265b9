// Stand-in for the game's CriterionTrigger: decodes a criterion's conditions (the game is not available here).
package net.minecraft.advancements.triggers;

import com.mojang.serialization.Codec;

public interface CriterionTrigger<T> {
    Codec<T> codec();
}

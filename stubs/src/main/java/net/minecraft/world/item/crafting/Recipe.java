// Stand-in for the game's Recipe (the game is not available here).
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.level.Level;

/**
 * The game's Recipe also declares methods such as showNotification, group and placementInfo, which
 * this stub leaves out.
 */
public interface Recipe<T extends RecipeInput> {
    boolean matches(T input, Level level);

    ItemStack assemble(T input);

    RecipeSerializer<? extends Recipe<T>> getSerializer();

    List<RecipeDisplay> display();

    RecipeType<? extends Recipe<T>> getType();

    /** What every recipe file may carry beside its own fields. */
    record CommonInfo(boolean showNotification) {
        public static final MapCodec<CommonInfo> MAP_CODEC = Codec.BOOL.optionalFieldOf("show_notification", true)
                .xmap(CommonInfo::new, CommonInfo::showNotification);
        public static final StreamCodec<RegistryFriendlyByteBuf, CommonInfo> STREAM_CODEC =
                StreamCodec.of((buf, info) -> buf.writeBoolean(info.showNotification()), buf -> new CommonInfo(buf.readBoolean()));
    }
}

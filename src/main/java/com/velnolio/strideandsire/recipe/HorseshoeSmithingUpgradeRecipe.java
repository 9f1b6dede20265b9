/*
 * Defines a smithing-table recipe that turns a horseshoe base into a result item, keeping the
 * base's components and its wear. Recipe data is read through MAP_CODEC and sent to clients
 * through STREAM_CODEC; both build instances with the same constructor and are bundled in
 * SERIALIZER. matches adds an enchantment check to the inherited match, so the upgrade is refused
 * when the result could not hold an enchantment already on the base. assemble then builds the
 * result stack and rescales its damage. The accessors, placement info and display expose the same
 * three ingredients to the smithing screen and recipe book.
 */
package com.velnolio.strideandsire.recipe;

import com.velnolio.strideandsire.enchantment.HorseshoeEnchantments;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.PlacementInfo;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleSmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.item.crafting.TransmuteRecipe;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.item.crafting.display.SmithingRecipeDisplay;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;

/**
 * Smithing upgrade recipe for horseshoes. It only matches when every enchantment on the base
 * is allowed on the result (see {@link HorseshoeEnchantments#allowsOnHorseshoe}), keeps the base's
 * components on the result, and scales the base's damage to the result's durability.
 */
public class HorseshoeSmithingUpgradeRecipe extends SimpleSmithingRecipe {

   /**
    * Template and addition are optional fields, so a recipe file may leave either slot out, while
    * base and result must be present.
    */
   public static final MapCodec<HorseshoeSmithingUpgradeRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(instance ->
         instance.group(
                  Recipe.CommonInfo.MAP_CODEC.forGetter(r -> r.commonInfo),
                  Ingredient.CODEC.optionalFieldOf("template").forGetter(r -> r.template),
                  Ingredient.CODEC.fieldOf("base").forGetter(r -> r.base),
                  Ingredient.CODEC.optionalFieldOf("addition").forGetter(r -> r.addition),
                  ItemStackTemplate.CODEC.fieldOf("result").forGetter(r -> r.result)
            )
            .apply(instance, HorseshoeSmithingUpgradeRecipe::new)
   );

   /**
    * As in MAP_CODEC, the pairs must follow the constructor's parameter order, because the decoded
    * values are passed to it in that order.
    */
   public static final StreamCodec<RegistryFriendlyByteBuf, HorseshoeSmithingUpgradeRecipe> STREAM_CODEC = StreamCodec.composite(
         Recipe.CommonInfo.STREAM_CODEC,
         r -> r.commonInfo,
         Ingredient.OPTIONAL_CONTENTS_STREAM_CODEC,
         r -> r.template,
         Ingredient.CONTENTS_STREAM_CODEC,
         r -> r.base,
         Ingredient.OPTIONAL_CONTENTS_STREAM_CODEC,
         r -> r.addition,
         ItemStackTemplate.STREAM_CODEC,
         r -> r.result,
         HorseshoeSmithingUpgradeRecipe::new
   );

   public static final RecipeSerializer<HorseshoeSmithingUpgradeRecipe> SERIALIZER = new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

   private final Optional<Ingredient> template;
   private final Ingredient base;
   private final Optional<Ingredient> addition;
   private final ItemStackTemplate result;

   public HorseshoeSmithingUpgradeRecipe(
      Recipe.CommonInfo commonInfo,
      Optional<Ingredient> template,
      Ingredient base,
      Optional<Ingredient> addition,
      ItemStackTemplate result
   ) {
      super(commonInfo);
      this.template = template;
      this.base = base;
      this.addition = addition;
      this.result = result;
   }

   @Override
   public boolean matches(SmithingRecipeInput input, Level level) {
      // The && short-circuits, so the enchantment check runs only for inputs that already pass the
      // inherited ingredient match.
      return super.matches(input, level) && resultCanHoldEnchantmentsOf(input.base());
   }

   private boolean resultCanHoldEnchantmentsOf(ItemStack base) {
      ItemEnchantments enchantments = base.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
      // An unenchanted base can always be upgraded, and this skips building a result stack.
      if (enchantments.isEmpty()) return true;

      // A fresh result stack is built so each enchantment is judged against the result item rather
      // than the base. A single disallowed enchantment makes allMatch false and rejects the whole
      // match.
      ItemStack out = this.result.create();
      return enchantments.keySet().stream().allMatch(enchantment -> HorseshoeEnchantments.allowsOnHorseshoe(out, enchantment));
   }

   @Override
   public ItemStack assemble(SmithingRecipeInput input) {
      ItemStack in = input.base();
      // The result starts from the template with the base's components carried over, so its damage
      // value is then recomputed below.
      ItemStack out = TransmuteRecipe.createWithOriginalComponents(this.result, in);
      int inMax = in.getMaxDamage();
      int outMax = out.getMaxDamage();
      // Carry the base's wear over proportionally, never fully breaking the result
      if (inMax > 0 && outMax > 0) {
         // Wear is scaled by fraction. For example, base damage 30 of max 60 with result max 200
         // gives 0.5 × 200 = 100. Base damage 59 of 60 with result max 10 rounds to 10, which is
         // clamped to 9 so the result keeps one use. The guard skips items with no durability and
         // avoids division by zero.
         int scaled = Math.round((float)in.getDamageValue() / inMax * outMax);
         out.set(DataComponents.DAMAGE, Math.max(0, Math.min(scaled, outMax - 1)));
      }

      return out;
   }

   public Optional<Ingredient> templateIngredient() {
      return this.template;
   }

   public Ingredient baseIngredient() {
      return this.base;
   }

   public Optional<Ingredient> additionIngredient() {
      return this.addition;
   }

   public RecipeSerializer<HorseshoeSmithingUpgradeRecipe> getSerializer() {
      return SERIALIZER;
   }

   protected PlacementInfo createPlacementInfo() {
      // The list order follows the three smithing slots: template, then base, then addition.
      return PlacementInfo.createFromOptionals(List.of(this.template, Optional.of(this.base), this.addition));
   }

   public List<RecipeDisplay> display() {
      // The smithing table is shown as the station where this recipe is made.
      return List.of(new SmithingRecipeDisplay(
            Ingredient.optionalIngredientToDisplay(this.template),
            this.base.display(),
            Ingredient.optionalIngredientToDisplay(this.addition),
            new SlotDisplay.ItemStackSlotDisplay(this.result),
            new SlotDisplay.ItemSlotDisplay(Items.SMITHING_TABLE)
      ));
   }
}

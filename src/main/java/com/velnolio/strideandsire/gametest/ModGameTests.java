/*
 * Registers the mod's game test functions in the game's test-function registry through a Forge
 * deferred register. A static initializer queues each entry, pairing a registry path in the
 * strideandsire namespace with a supplier that yields a static method taking a GameTestHelper. The
 * register method attaches the deferred register to the mod's bus group. Because that method reads
 * the static field, the class is initialized first, so all entries are already queued when the
 * register is attached. The suppliers run only when the registry event fires, and at that point
 * each method reference becomes the stored test function.
 */
package com.velnolio.strideandsire.gametest;

import java.util.function.Consumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.registries.DeferredRegister;

/**
 * Holds only static state. The final modifier and the private constructor keep it from being
 * subclassed or instantiated, so there is one deferred register per loaded class.
 */
public final class ModGameTests {

	private ModGameTests() {}

	/**
	 * Each path registered below is resolved against the strideandsire namespace, which gives ids
	 * such as strideandsire:equipment_slot_icons. The value type is Consumer<GameTestHelper>
	 * because each test function is run with the helper for its test. Forge accepts new entries on
	 * a deferred register only until its registry event has fired, so any entry added from
	 * elsewhere through this public field must be added before then.
	 */
	public static final DeferredRegister<Consumer<GameTestHelper>> TEST_FUNCTIONS = DeferredRegister.create(Registries.TEST_FUNCTION, "strideandsire");
	static {
		// Each call takes a path and a supplier, not the function itself. The outer lambda body
		// runs only when the registry event calls the supplier, so the test classes are not loaded
		// or resolved while this block runs. Each path must be unique within the register. Forge
		// throws on a duplicate name, and an exception here fails the whole static initializer, so
		// the class cannot be used and no tests register. Each path must also be a valid resource
		// path, meaning lowercase letters, digits and underscores as used here.
		TEST_FUNCTIONS.register("horseshoe_items_are_registered_with_correct_material", () -> HorseshoeItemGameTest::horseshoeItemsAreRegisteredWithCorrectMaterial);
		// The string forms the registry id, and the method reference is only the value. Renaming a
		// Java method therefore means updating just the reference, while changing a string changes
		// the id that the test is known by.
		TEST_FUNCTIONS.register("horseshoe_attachment_set_then_get_on_horse", () -> HorseshoeAttachmentGameTest::setThenGetOnHorse);
		TEST_FUNCTIONS.register("horseshoe_attachment_all_eligible_types_store_horseshoe", () -> HorseshoeAttachmentGameTest::allEligibleTypesStoreHorseshoe);
		TEST_FUNCTIONS.register("horseshoe_attachment_persists_across_save_and_load", () -> HorseshoeAttachmentGameTest::persistsAcrossSaveAndLoad);
		TEST_FUNCTIONS.register("horseshoe_attachment_ineligible_entities_have_no_horseshoe", () -> HorseshoeAttachmentGameTest::ineligibleEntitiesHaveNoHorseshoe);
		TEST_FUNCTIONS.register("horseshoe_attachment_drops_horseshoe_on_death", () -> HorseshoeAttachmentGameTest::dropsHorseshoeOnDeath);
		// Here the path and the method name differ in wording. Only the path becomes part of the
		// id. The reference only has to be a static method whose single parameter accepts a
		// GameTestHelper, or the assignment to Consumer<GameTestHelper> fails to compile.
		TEST_FUNCTIONS.register("equipment_slot_icons", () -> EquipmentSlotIconGameTest::equipmentSlotsReportEmptyIcons);
		// Menu tests for the horseshoe slot. Like every entry, each one only points at a method
		// and carries no setup of its own, so any structure or timing a test needs comes from its
		// test definition or from the method itself.
		TEST_FUNCTIONS.register("horseshoe_menu_slot_accepts_only_horseshoes", () -> HorseshoeMenuGameTest::slotAcceptsOnlyHorseshoes);
		TEST_FUNCTIONS.register("horseshoe_menu_keeps_vanilla_slot_layout", () -> HorseshoeMenuGameTest::keepsVanillaSlotLayout);
		TEST_FUNCTIONS.register("horseshoe_menu_quick_move_and_place_route_to_storage", () -> HorseshoeMenuGameTest::quickMoveAndPlaceRouteToStorage);
		TEST_FUNCTIONS.register("horseshoe_menu_sneak_interact_with_item_opens_horseshoe_menu", () -> HorseshoeMenuGameTest::sneakInteractWithItemOpensHorseshoeMenu);
		TEST_FUNCTIONS.register("horseshoe_menu_sneak_interact_name_tag_left_to_vanilla", () -> HorseshoeMenuGameTest::sneakInteractNameTagLeftToVanilla);
		// Passive-effect tests, grouped by the prefix horseshoe_passive_. The prefix is only part
		// of the path string, so it groups ids by name and is not checked by the register.
		TEST_FUNCTIONS.register("horseshoe_passive_gold_speed_modifier", () -> HorseshoePassiveEffectGameTest::goldSpeedModifier);
		TEST_FUNCTIONS.register("horseshoe_passive_netherite_fire_immunity", () -> HorseshoePassiveEffectGameTest::netheriteFireImmunity);
		TEST_FUNCTIONS.register("horseshoe_passive_speed_modifier_isolation", () -> HorseshoePassiveEffectGameTest::speedModifierIsolation);
		TEST_FUNCTIONS.register("horseshoe_passive_piglin_neutral_when_riding_gold", () -> HorseshoePassiveEffectGameTest::piglinNeutralWhenRidingGold);
		TEST_FUNCTIONS.register("horseshoe_passive_piglin_target_suppressed", () -> HorseshoePassiveEffectGameTest::piglinTargetSuppressed);
		TEST_FUNCTIONS.register("horseshoe_passive_gold_speed_survives_reload", () -> HorseshoePassiveEffectGameTest::goldSpeedSurvivesReload);
		// Enchantment tests. Two of these paths name the enchantment and the tier it is refused
		// on, and the methods are referenced one-to-one with those paths.
		TEST_FUNCTIONS.register("horseshoe_enchant_frost_step_rejected_on_netherite", () -> HorseshoeEnchantmentGameTest::frostStepRejectedOnNetherite);
		TEST_FUNCTIONS.register("horseshoe_enchant_lava_walker_rejected_on_iron", () -> HorseshoeEnchantmentGameTest::lavaWalkerRejectedOnIron);
		TEST_FUNCTIONS.register("horseshoe_enchant_tags_match_eligibility_matrix", () -> HorseshoeEnchantmentGameTest::tagsMatchEligibilityMatrix);
		TEST_FUNCTIONS.register("horseshoe_enchant_feather_step_negates_fall_damage", () -> HorseshoeEnchantmentGameTest::featherStepNegatesFallDamage);
		TEST_FUNCTIONS.register("horseshoe_enchant_frost_step_freezes_water_like_frost_walker_ii", () -> HorseshoeEnchantmentGameTest::frostStepFreezesWaterLikeFrostWalkerII);
		TEST_FUNCTIONS.register("horseshoe_enchant_lava_walker_stands_on_lava", () -> HorseshoeEnchantmentGameTest::lavaWalkerStandsOnLava);
		TEST_FUNCTIONS.register("horseshoe_enchant_frost_step_horse_removed_mid_tick", () -> HorseshoeEnchantmentGameTest::frostStepHorseRemovedMidTick);
		TEST_FUNCTIONS.register("horseshoe_enchant_lava_walker_ridden_no_fall_damage_on_landing", () -> HorseshoeEnchantmentGameTest::lavaWalkerRiddenNoFallDamageOnLanding);
		// Durability tests. The paths state the behaviour under test, such as one point of wear
		// per hundred blocks ridden, but the numbers live only in the referenced methods. Changing
		// the rule means changing the method, and the path is left as is unless the id should
		// change too.
		TEST_FUNCTIONS.register("horseshoe_durability_breaks_on_last_point", () -> HorseshoeDurabilityGameTest::breaksOnLastPoint);
		TEST_FUNCTIONS.register("horseshoe_durability_non_breaking_step_adds_one_damage", () -> HorseshoeDurabilityGameTest::nonBreakingStepAddsOneDamage);
		TEST_FUNCTIONS.register("horseshoe_durability_fire_negation_is_throttled", () -> HorseshoeDurabilityGameTest::fireNegationIsThrottled);
		TEST_FUNCTIONS.register("horseshoe_durability_gold_break_removes_speed_modifier", () -> HorseshoeDurabilityGameTest::goldBreakRemovesSpeedModifier);
		TEST_FUNCTIONS.register("horseshoe_durability_mending_repairs_from_rider_xp", () -> HorseshoeDurabilityGameTest::mendingRepairsFromRiderXp);
		TEST_FUNCTIONS.register("horseshoe_durability_mending_needs_rider", () -> HorseshoeDurabilityGameTest::mendingNeedsRider);
		TEST_FUNCTIONS.register("horseshoe_durability_frost_step_drains_only_over_water", () -> HorseshoeDurabilityGameTest::frostStepDrainsOnlyOverWater);
		TEST_FUNCTIONS.register("horseshoe_durability_lava_walker_drain_is_throttled", () -> HorseshoeDurabilityGameTest::lavaWalkerDrainIsThrottled);
		TEST_FUNCTIONS.register("horseshoe_durability_mending_still_breaks_on_last_point", () -> HorseshoeDurabilityGameTest::mendingHorseshoeStillBreaksOnLastPoint);
		TEST_FUNCTIONS.register("horseshoe_durability_riding_wears_one_point_per_hundred_blocks", () -> HorseshoeDurabilityGameTest::ridingWearsOnePointPerHundredBlocks);
		TEST_FUNCTIONS.register("horseshoe_durability_unridden_horse_does_not_wear_from_moving", () -> HorseshoeDurabilityGameTest::unriddenHorseDoesNotWearFromMoving);
		// Crafting and smithing recipe tests. Copper, iron, diamond and gold each get a crafting
		// test, while netherite gets a test for having no crafting recipe plus smithing tests.
		TEST_FUNCTIONS.register("horseshoe_recipe_copper_horseshoe", () -> HorseshoeRecipeGameTest::craftsCopperHorseshoe);
		TEST_FUNCTIONS.register("horseshoe_recipe_iron_horseshoe", () -> HorseshoeRecipeGameTest::craftsIronHorseshoe);
		TEST_FUNCTIONS.register("horseshoe_recipe_diamond_horseshoe", () -> HorseshoeRecipeGameTest::craftsDiamondHorseshoe);
		TEST_FUNCTIONS.register("horseshoe_recipe_gold_horseshoe", () -> HorseshoeRecipeGameTest::craftsGoldHorseshoe);
		TEST_FUNCTIONS.register("horseshoe_recipe_no_netherite_crafting", () -> HorseshoeRecipeGameTest::noCraftingRecipeForNetherite);
		TEST_FUNCTIONS.register("horseshoe_recipe_netherite_smithing_keeps_enchants_and_ratio", () -> HorseshoeRecipeGameTest::netheriteSmithingKeepsEnchantsAndDamageRatio);
		TEST_FUNCTIONS.register("horseshoe_recipe_netherite_smithing_menu", () -> HorseshoeRecipeGameTest::smithingMenuProducesNetheriteHorseshoe);
		TEST_FUNCTIONS.register("horseshoe_recipe_frost_step_blocks_netherite_upgrade", () -> HorseshoeRecipeGameTest::frostStepBlocksNetheriteUpgrade);
		TEST_FUNCTIONS.register("horseshoe_recipe_iron_does_not_upgrade", () -> HorseshoeRecipeGameTest::ironHorseshoeDoesNotUpgrade);
		TEST_FUNCTIONS.register("horseshoe_review_focus_diamond_to_netherite_flow", () -> HorseshoeReviewFocusGameTest::diamondToNetheriteFlow);
		// Render-layer check for horseshoes. It sits beside the gameplay tests because all
		// functions share the one register regardless of which side their subject concerns.
		TEST_FUNCTIONS.register("horseshoe_layer_material_to_render_matches_equipped_tier", () -> HorseshoeLayerVisibilityGameTest::materialToRenderMatchesEquippedTier);
		// Saddlebag tests start here. They use the same saddlebag_ prefix style as the horseshoe
		// ids, so both features share the namespace without clashing as long as their full paths
		// differ.
		TEST_FUNCTIONS.register("saddlebag_items_are_registered_with_container", () -> SaddlebagItemGameTest::saddlebagItemsAreRegisteredWithContainer);
		TEST_FUNCTIONS.register("saddlebag_attachment_set_then_get_keeps_contents", () -> SaddlebagAttachmentGameTest::setThenGetKeepsContents);
		TEST_FUNCTIONS.register("saddlebag_attachment_persists_across_save_and_load", () -> SaddlebagAttachmentGameTest::persistsAcrossSaveAndLoad);
		TEST_FUNCTIONS.register("saddlebag_attachment_ineligible_llama_has_no_saddlebag", () -> SaddlebagAttachmentGameTest::ineligibleLlamaHasNoSaddlebag);
		TEST_FUNCTIONS.register("saddlebag_attachment_drops_saddlebag_on_death_with_contents", () -> SaddlebagAttachmentGameTest::dropsSaddlebagOnDeathWithContents);
		// Saddlebag menu tests, each bound to a distinct method of the same class. Two paths
		// pointing at one method would also be accepted, because only path uniqueness is enforced.
		TEST_FUNCTIONS.register("saddlebag_menu_slot_requires_saddle", () -> SaddlebagMenuGameTest::slotRequiresSaddle);
		TEST_FUNCTIONS.register("saddlebag_menu_donkey_chest_and_bag_are_isolated", () -> SaddlebagMenuGameTest::donkeyChestAndBagAreIsolated);
		TEST_FUNCTIONS.register("saddlebag_menu_removing_bag_carries_contents", () -> SaddlebagMenuGameTest::removingBagCarriesContents);
		TEST_FUNCTIONS.register("saddlebag_menu_sub_slot_writes_reach_storage", () -> SaddlebagMenuGameTest::subSlotWritesReachStorage);
		TEST_FUNCTIONS.register("saddlebag_menu_sub_slot_rejects_saddlebag", () -> SaddlebagMenuGameTest::subSlotRejectsSaddlebag);
		TEST_FUNCTIONS.register("saddlebag_menu_tracking_sync_omits_contents", () -> SaddlebagMenuGameTest::trackingSyncOmitsContents);
		// Tests for the rule that a bag depends on a saddle. They cover removal with no bag,
		// direct saddle removal, menu removal, shears, and death, where the last path says the bag
		// drops exactly once.
		TEST_FUNCTIONS.register("saddlebag_saddle_no_bag_removal_does_nothing_extra", () -> SaddlebagSaddleDependencyGameTest::noBagRemovalDoesNothingExtra);
		TEST_FUNCTIONS.register("saddlebag_saddle_removing_saddle_drops_bag", () -> SaddlebagSaddleDependencyGameTest::removingSaddleDropsBag);
		TEST_FUNCTIONS.register("saddlebag_saddle_menu_removal_drops_bag", () -> SaddlebagSaddleDependencyGameTest::menuSaddleRemovalDropsBag);
		TEST_FUNCTIONS.register("saddlebag_saddle_shears_removal_drops_bag", () -> SaddlebagSaddleDependencyGameTest::shearsRemovalDropsBag);
		TEST_FUNCTIONS.register("saddlebag_saddle_death_drops_bag_exactly_once", () -> SaddlebagSaddleDependencyGameTest::deathDropsBagExactlyOnce);
		// Bonus-effect tests pair tiers with death causes. Iron and diamond bags are expected to
		// keep their contents on an explosion and lose them to fire. Netherite keeps them on fire,
		// and leather loses them on an explosion.
		TEST_FUNCTIONS.register("saddlebag_bonus_iron_keeps_contents_on_explosion", () -> SaddlebagBonusEffectGameTest::ironBagKeepsContentsOnExplosionDeath);
		TEST_FUNCTIONS.register("saddlebag_bonus_leather_loses_contents_on_explosion", () -> SaddlebagBonusEffectGameTest::leatherBagLosesContentsOnExplosionDeath);
		TEST_FUNCTIONS.register("saddlebag_bonus_same_explosion_only_iron_keeps", () -> SaddlebagBonusEffectGameTest::sameExplosionOnlyIronKeepsContents);
		TEST_FUNCTIONS.register("saddlebag_bonus_no_bag_explosion_drops_vanilla", () -> SaddlebagBonusEffectGameTest::noBagExplosionDeathDropsVanilla);
		TEST_FUNCTIONS.register("saddlebag_bonus_empty_netherite_survives_fire", () -> SaddlebagBonusEffectGameTest::emptyNetheriteBagSurvivesFireDeath);
		TEST_FUNCTIONS.register("saddlebag_bonus_netherite_keeps_contents_on_fire", () -> SaddlebagBonusEffectGameTest::netheriteBagKeepsContentsOnFireDeath);
		TEST_FUNCTIONS.register("saddlebag_bonus_iron_loses_contents_on_fire", () -> SaddlebagBonusEffectGameTest::ironBagLosesContentsOnFireDeath);
		TEST_FUNCTIONS.register("saddlebag_bonus_empty_iron_explosion_no_throw", () -> SaddlebagBonusEffectGameTest::emptyIronBagExplosionDeathDoesNotThrow);
		TEST_FUNCTIONS.register("saddlebag_bonus_gold_bag_piglin_neutral", () -> SaddlebagBonusEffectGameTest::goldBagMakesPiglinsNeutral);
		TEST_FUNCTIONS.register("saddlebag_bonus_diamond_keeps_contents_on_explosion", () -> SaddlebagBonusEffectGameTest::diamondBagKeepsContentsOnExplosionDeath);
		TEST_FUNCTIONS.register("saddlebag_bonus_diamond_loses_contents_on_fire", () -> SaddlebagBonusEffectGameTest::diamondBagLosesContentsOnFireDeath);
		// Saddlebag recipe tests. Declaration order here does not follow tier order, which is
		// harmless because each entry is keyed only by its path.
		TEST_FUNCTIONS.register("saddlebag_recipe_crafts_diamond", () -> SaddlebagRecipeGameTest::craftsDiamondSaddlebag);
		TEST_FUNCTIONS.register("saddlebag_recipe_iron_has_no_smithing_result", () -> SaddlebagRecipeGameTest::ironSaddlebagHasNoSmithingResult);
		TEST_FUNCTIONS.register("saddlebag_recipe_crafts_leather", () -> SaddlebagRecipeGameTest::craftsLeatherSaddlebag);
		TEST_FUNCTIONS.register("saddlebag_recipe_crafts_iron", () -> SaddlebagRecipeGameTest::craftsIronSaddlebag);
		TEST_FUNCTIONS.register("saddlebag_recipe_crafts_gold", () -> SaddlebagRecipeGameTest::craftsGoldSaddlebag);
		TEST_FUNCTIONS.register("saddlebag_recipe_no_crafting_for_netherite", () -> SaddlebagRecipeGameTest::noCraftingRecipeForNetherite);
		TEST_FUNCTIONS.register("saddlebag_recipe_netherite_smithing_preserves_contents", () -> SaddlebagRecipeGameTest::netheriteSmithingPreservesContents);
		TEST_FUNCTIONS.register("saddlebag_recipe_smithing_menu_preserves_contents", () -> SaddlebagRecipeGameTest::smithingMenuPreservesContents);
		// Render-layer tests for saddlebags, covering the equipped tier and placement relative to
		// the chest.
		TEST_FUNCTIONS.register("saddlebag_layer_material_to_render_matches_equipped_tier", () -> SaddlebagLayerVisibilityGameTest::materialToRenderMatchesEquippedTier);
		TEST_FUNCTIONS.register("saddlebag_layer_placement_follows_chest", () -> SaddlebagLayerVisibilityGameTest::placementFollowsChest);
		TEST_FUNCTIONS.register("saddlebag_review_focus_chest_bag_isolation_and_explosion", () -> SaddlebagReviewFocusGameTest::chestBagIsolationAndSameTickExplosion);
		TEST_FUNCTIONS.register("saddlebag_fix_bundle_refuses_saddlebag", () -> SaddlebagFinalFixGameTest::bundleRefusesSaddlebag);
		TEST_FUNCTIONS.register("saddlebag_fix_destroyed_bag_spills_contents", () -> SaddlebagFinalFixGameTest::destroyedBagSpillsContents);
		TEST_FUNCTIONS.register("saddlebag_fix_join_with_bag_no_saddle_drops_next_tick", () -> SaddlebagFinalFixGameTest::joinWithBagButNoSaddleDropsNextTick);
		// Genetics tests start here. Path prefixes are free text and not tied to the class names,
		// so a test for attribute ranges can still use the genetics_ prefix.
		TEST_FUNCTIONS.register("genetics_attribute_range_holds_ceiling_values", () -> AttributeRangeExpansionGameTest::horsesHoldCeilingValuesGradeSAndPersist);
		TEST_FUNCTIONS.register("genetics_attribute_range_wild_spawn_never_exceeds_vanilla_max", () -> AttributeRangeExpansionGameTest::wildSpawnNeverExceedsVanillaMax);
		TEST_FUNCTIONS.register("genetics_attachment_set_then_get_on_horse", () -> HorseGeneticsAttachmentGameTest::setThenGetOnHorse);
		TEST_FUNCTIONS.register("genetics_attachment_persists_across_save_and_load", () -> HorseGeneticsAttachmentGameTest::persistsAcrossSaveAndLoadAndChecksEligibility);
		// Breeding tests for attributes and traits. Their paths describe comparisons against a
		// control group, such as diet-guided versus unguided, so these methods judge outcomes over
		// many births instead of asserting a single one.
		TEST_FUNCTIONS.register("genetics_breeding_attribute_diet_vs_unguided", () -> HorseBreedingAttributeGameTest::dietGuidedProducesGradeAOrSWhileUnguidedNeverDoes);
		TEST_FUNCTIONS.register("genetics_breeding_trait_carrier_vs_absent", () -> HorseBreedingTraitGameTest::carrierParentPassesTraitMoreOftenThanAbsentParents);
		TEST_FUNCTIONS.register("genetics_breeding_food_glistering_melon_triggers_love", () -> HorseBreedingFoodGameTest::glisteringMelonTriggersLoveMode);
		TEST_FUNCTIONS.register("genetics_spyglass_report_and_interaction", () -> BreederSpyglassGameTest::buildReportAndInteraction);
		// Trait behaviour tests for manifest versus latent states, covering step height, panic and
		// saddlebag capacity. The capacity path refers to eighteen slots.
		TEST_FUNCTIONS.register("genetics_sure_footed_step_manifest_vs_latent", () -> SureFootedStepGameTest::manifestClimbsOnePointFiveBlockLedgeWhileLatentDoesNot);
		TEST_FUNCTIONS.register("genetics_fearless_panic_suppression", () -> FearlessPanicSuppressionGameTest::fearlessSuppressesRearingWhileLatentKeepsVanillaRearing);
		TEST_FUNCTIONS.register("genetics_draft_saddlebag_capacity", () -> DraftSaddlebagCapacityGameTest::draftTraitUnlocksEighteenSlotsAndPreservesItems);
		TEST_FUNCTIONS.register("genetics_review_focus_edge_cases", () -> GeneticsReviewFocusGameTest::dualCarrierInheritanceFearlessDamageAndDraftLiveRecompute);
		TEST_FUNCTIONS.register("genetics_breeding_diet_record_lifecycle", () -> HorseBreedingDietRecordGameTest::dietRecordUnionEnchantedAppleStaleAndPersistence);
		// Coat genetics tests. The mule entry checks the ineligible case, in the same way as the
		// llama entry for saddlebags.
		TEST_FUNCTIONS.register("coat_genetics_attachment_set_then_get_on_horse", () -> HorseCoatGeneticsAttachmentGameTest::setThenGetOnHorse);
		TEST_FUNCTIONS.register("coat_genetics_attachment_ineligible_mule_has_no_coat_genetics", () -> HorseCoatGeneticsAttachmentGameTest::ineligibleMuleHasNoCoatGenetics);
		TEST_FUNCTIONS.register("coat_genetics_wild_spawn_never_manifests", () -> HorseCoatSpawnGameTest::wildSpawnNeverManifests);
		TEST_FUNCTIONS.register("coat_genetics_breeding_aa_x_aa_produces_manifest_statistically", () -> HorseCoatBreedingGameTest::aaByAaProducesManifestStatistically);
		TEST_FUNCTIONS.register("coat_genetics_tie_break_persists_across_reload", () -> HorseCoatBreedingGameTest::tieBreakPersistsAcrossReload);
		TEST_FUNCTIONS.register("coat_genetics_advancement_granted_on_pure_birth", () -> BredPureCoatAdvancementGameTest::advancementGrantedOnPureBirth);
		// This entry reuses HorseCoatSpawnGameTest after entries from other classes. Entries from
		// one test class need not be adjacent, because each one is registered on its own by its
		// path.
		TEST_FUNCTIONS.register("coat_genetics_wild_spawn_chunk_generation_rolls_carriers", () -> HorseCoatSpawnGameTest::chunkGenerationSpawnRollsCarriers);
		// Advancement tests. The paths describe granting to the breeder rather than the owner, and
		// skipping when the birth is cancelled or replaced.
		TEST_FUNCTIONS.register("coat_genetics_advancement_goes_to_breeder_not_owner", () -> BredPureCoatAdvancementGameTest::advancementGoesToBreederNotOwner);
		TEST_FUNCTIONS.register("coat_genetics_advancement_skipped_when_birth_cancelled_or_replaced", () -> BredPureCoatAdvancementGameTest::advancementSkippedWhenBirthCancelledOrReplaced);
		TEST_FUNCTIONS.register("coat_genetics_review_focus_cross_phase_and_edge_cases", () -> CoatGeneticsReviewFocusGameTest::crossFeatureAndEdgeCases);
		// Command tests for setcoat. They cover applying a genotype to an eligible horse, ignoring
		// a mule, and full command dispatch with its guards.
		TEST_FUNCTIONS.register("setcoat_command_applies_genotype_to_eligible_horse", () -> SetCoatCommandGameTest::appliesGenotypeToEligibleHorse);
		TEST_FUNCTIONS.register("setcoat_command_ignores_ineligible_mule", () -> SetCoatCommandGameTest::ignoresIneligibleMule);
		TEST_FUNCTIONS.register("setcoat_command_dispatch_applies_and_guards", () -> SetCoatCommandGameTest::commandDispatchAppliesAndGuards);
	}

	/**
	 * Attaches the deferred register to the given bus group so it can listen for the registry
	 * event. Calling this static method initializes the class first, so the static block has
	 * queued every entry by the time the register is attached. If it is never called, none of
	 * these test functions reach the registry.
	 */
	public static void register(BusGroup modBusGroup) {
		// Only attaches the register's listener. The queued suppliers are invoked later, when the
		// bus delivers the registry event for the test-function registry.
		TEST_FUNCTIONS.register(modBusGroup);
	}
}

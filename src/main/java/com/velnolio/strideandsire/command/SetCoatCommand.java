package com.velnolio.strideandsire.command;

import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAttachment;
import com.velnolio.strideandsire.genetics.CoatGene;
import com.velnolio.strideandsire.genetics.HorseCoatInheritance;
import com.velnolio.strideandsire.genetics.Zygosity;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;
import java.util.random.RandomGenerator;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraftforge.event.RegisterCommandsEvent;

/**
 * Command to force a horse's coat genes to given values, bypassing breeding inheritance.
 *
 * <pre>
 * /strideandsire setcoat &lt;targets&gt; &lt;obsidian&gt; &lt;albino&gt; &lt;silver_dapple&gt;
 * </pre>
 *
 * Every gene is required, since the full gene map is handed to {@link HorseCoatGeneticsAttachment
 * #withGenes} at once. Each genotype argument takes a {@code word}, case-sensitive {@code AA},
 * {@code Aa}, or {@code aa}.
 */
public final class SetCoatCommand {
    /**
     * StringArgumentType.word() accepts any unquoted word, so a bad genotype is only rejected when
     * parseZygosity runs at execution, not while the command is parsed.
     */
    private static final DynamicCommandExceptionType INVALID_GENOTYPE = new DynamicCommandExceptionType(
            token -> Component.literal(
                    "Invalid genotype '" + token + "': expected AA, Aa, or aa"));

    /**
     * Only feeds tab completion; keep it in step with the cases in parseZygosity.
     */
    private static final String[] GENOTYPE_TOKENS = {"AA", "Aa", "aa"};

    private static final SuggestionProvider<CommandSourceStack> GENOTYPE_SUGGESTIONS =
            (context, builder) -> SharedSuggestionProvider.suggest(GENOTYPE_TOKENS, builder);

    private SetCoatCommand() {}

    /** Registers the command on Forge's command registration event. */
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher()
                .register(Commands.literal("strideandsire")
                        .then(Commands.literal("setcoat")
                                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                                .then(targetsArgument())));
    }

    private static RequiredArgumentBuilder<CommandSourceStack, ?> targetsArgument() {
        // The nesting fixes the argument order, and only the innermost node executes, so all three
        // genes are required. A new gene needs another nested level and a matching read in run.
        return Commands.argument("targets", EntityArgument.entities())
                .then(genotypeArgument("obsidian")
                        .then(genotypeArgument("albino")
                                .then(genotypeArgument("silver_dapple").executes(SetCoatCommand::run))));
    }

    private static RequiredArgumentBuilder<CommandSourceStack, String> genotypeArgument(String name) {
        return Commands.argument(name, StringArgumentType.word()).suggests(GENOTYPE_SUGGESTIONS);
    }

    /** Parses a {@code AA}/{@code Aa}/{@code aa} genotype token into its {@link Zygosity}. */
    public static Zygosity parseZygosity(String token) throws CommandSyntaxException {
        // Matching is exact, so "aA" or "AAA" are rejected.
        return switch (token) {
            case "AA" -> Zygosity.HOMOZYGOUS_DOMINANT;
            case "Aa" -> Zygosity.HETEROZYGOUS;
            case "aa" -> Zygosity.HOMOZYGOUS_RECESSIVE;
            default -> throw INVALID_GENOTYPE.create(token);
        };
    }

    /**
     * Writes a full three-gene genotype onto {@code horse} through
     * {@link HorseCoatGeneticsAttachment#withGenes}. Returns {@code false} without touching the
     * horse when it is not eligible. The render gene is picked from the derived manifest with
     * {@code random}; when nothing manifests the render gene is cleared.
     */
    public static boolean applyToHorse(
            AbstractHorse horse, Zygosity obsidian, Zygosity albino, Zygosity silverDapple, RandomGenerator random) {
        // Ineligible horses return before anything is computed; run counts them as skipped.
        if (!HorseCoatGeneticsAccess.isEligible(horse)) {
            return false;
        }
        Map<CoatGene, Zygosity> genes = new EnumMap<>(CoatGene.class);
        genes.put(CoatGene.OBSIDIAN, obsidian);
        genes.put(CoatGene.ALBINO, albino);
        genes.put(CoatGene.SILVER_DAPPLE, silverDapple);
        // This first build uses a null render gene only to derive the manifest and is then
        // discarded. The stored attachment is built again below with the chosen gene.
        Set<CoatGene> manifest = HorseCoatGeneticsAttachment.EMPTY
                .withGenes(genes, null)
                .manifestGenes();
        // pickManifestGene is only ever called with a non-empty set.
        CoatGene renderGene = manifest.isEmpty() ? null : HorseCoatInheritance.pickManifestGene(manifest, random);
        HorseCoatGeneticsAccess.set(
                horse, HorseCoatGeneticsAttachment.EMPTY.withGenes(genes, renderGene));
        return true;
    }

    private static int run(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Collection<? extends Entity> targets = EntityArgument.getEntities(context, "targets");
        // All three genotypes are parsed before any target is touched, so one bad token aborts
        // with no horse changed.
        Zygosity obsidian = parseZygosity(StringArgumentType.getString(context, "obsidian"));
        Zygosity albino = parseZygosity(StringArgumentType.getString(context, "albino"));
        Zygosity silverDapple =
                parseZygosity(StringArgumentType.getString(context, "silver_dapple"));
        // One generator is shared across all targets, so each horse draws its own pick from the
        // level's random.
        RandomGenerator random =
                adapt(context.getSource().getLevel().getRandom());
        int applied = 0;
        int skipped = 0;
        for (Entity target : targets) {
            // Non-horse entities and ineligible horses both land in skipped.
            if (target instanceof AbstractHorse horse
                    && applyToHorse(horse, obsidian, albino, silverDapple, random)) {
                applied++;
            } else {
                skipped++;
            }
        }
        CommandSourceStack source = context.getSource();
        // Effectively final copies are needed for the sendSuccess lambda.
        int appliedCount = applied;
        int skippedCount = skipped;
        if (appliedCount > 0) {
            source.sendSuccess(
                    () -> Component.literal("Set coat genotype on " + appliedCount + " horse(s)"
                            + (skippedCount > 0 ? " (" + skippedCount + " non-Horse target(s) skipped)" : "")),
                    true);
        } else {
            source.sendFailure(Component.literal("No eligible Horse found among the given targets"));
        }
        // The command result is the number of horses changed, 0 when none were.
        return applied;
    }

    /** Adapts the level's vanilla {@link RandomSource} to the {@link RandomGenerator} contract. */
    private static RandomGenerator adapt(RandomSource random) {
        // Draws go straight to the level's RandomSource and advance its state; only nextLong and
        // nextDouble are forwarded.
        return new RandomGenerator() {
            @Override
            public long nextLong() {
                return random.nextLong();
            }

            @Override
            public double nextDouble() {
                return random.nextDouble();
            }
        };
    }
}

/*
 * A client-only, read-only screen that draws one centered panel for a single horse. Each frame it
 * rebuilds the report from BreederSpyglassScreen.buildReport. It then draws three sections top to
 * bottom: three attribute grades, one row per LineageTrait, and one row per CoatGene. Each value
 * is coloured by the matching style helper.
 */
package com.velnolio.strideandsire.client;

import com.velnolio.strideandsire.genetics.CoatGene;
import com.velnolio.strideandsire.genetics.GeneticAttribute;
import com.velnolio.strideandsire.genetics.Grade;
import com.velnolio.strideandsire.genetics.LineageTrait;
import com.velnolio.strideandsire.genetics.TraitState;
import com.velnolio.strideandsire.genetics.Zygosity;
import com.velnolio.strideandsire.menu.BreederSpyglassScreen;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.animal.equine.AbstractHorse;

/**
 * Breeder's Spyglass readout screen, client side: shows the attribute grades,
 * lineage trait states and coat gene zygosity from
 * {@link BreederSpyglassScreen#buildReport}. No input, not pausing.
 */
public final class BreederSpyglassClientScreen {

    /**
     * Fixed panel size in GUI pixels, centered on the screen whatever the window size.
     */
    private static final int PANEL_WIDTH = 232;
    private static final int PANEL_HEIGHT = 192;

    private BreederSpyglassClientScreen() {
    }

    /** Opens the readout for {@code horse}. */
    public static void open(AbstractHorse horse) {
        // Replaces whatever screen is open. The horse reference is kept and read on every frame.
        Minecraft.getInstance().gui.setScreen(new Impl(horse));
    }

    /** The readout surface: one panel with attribute, trait and coat gene sections. */
    private static final class Impl extends Screen {

        private final AbstractHorse horse;

        private Impl(AbstractHorse horse) {
            super(Component.translatable("gui.strideandsire.spyglass.title", horse.getDisplayName()));
            this.horse = horse;
        }

        @Override
        public boolean isPauseScreen() {
            return false;
        }

        @Override
        public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
            super.extractRenderState(graphics, mouseX, mouseY, partialTick);
            // The report is rebuilt on every frame, so the panel follows changes to the horse's
            // data while it is open.
            BreederSpyglassScreen.SpyglassReport report = BreederSpyglassScreen.buildReport(this.horse);
            // Centering example: with a screen width of 432, x0 = (432 - 232) / 2 = 100, so the
            // panel spans x 100 to 332.
            int x0 = (this.width - PANEL_WIDTH) / 2;
            int y0 = (this.height - PANEL_HEIGHT) / 2;
            // The colours are ARGB. The fill's alpha byte of 0xCC leaves the background partly
            // visible, and the gold outline is fully opaque.
            graphics.fill(x0, y0, x0 + PANEL_WIDTH, y0 + PANEL_HEIGHT, 0xCC_10_10_16);
            graphics.outline(x0, y0, PANEL_WIDTH, PANEL_HEIGHT, 0xFF_D4_AF_37);
            int centerX = this.width / 2;

            // Layout runs downward from the panel top: the title at +10, 18 pixels after the
            // title, 12 per header or row, and 8 between sections. Content therefore ends 116 + 12
            // × (trait rows + gene rows) pixels below the panel top.
            int y = y0 + 10;
            graphics.centeredText(this.font, this.title, centerX, y, 0xFF_FF_E0_82);
            y += 18;

            graphics.text(this.font,
                    Component.translatable("gui.strideandsire.spyglass.section.attributes").withStyle(ChatFormatting.GOLD),
                    x0 + 12, y, 0xFF_FF_AA_00);
            y += 12;
            // Rows are indented to x0 + 16, four pixels further in than the section headers at x0
            // + 12.
            y = renderAttributeRow(graphics, x0 + 16, y, "gui.strideandsire.spyglass.attr.speed",
                    report.gradeOf(GeneticAttribute.SPEED));
            y = renderAttributeRow(graphics, x0 + 16, y, "gui.strideandsire.spyglass.attr.jump",
                    report.gradeOf(GeneticAttribute.JUMP));
            y = renderAttributeRow(graphics, x0 + 16, y, "gui.strideandsire.spyglass.attr.health",
                    report.gradeOf(GeneticAttribute.HEALTH));
            y += 8;

            graphics.text(this.font,
                    Component.translatable("gui.strideandsire.spyglass.section.traits").withStyle(ChatFormatting.GOLD),
                    x0 + 12, y, 0xFF_FF_AA_00);
            y += 12;
            // There is one row for every trait constant, each with its state label key built from
            // the state's serialized name.
            for (LineageTrait trait : LineageTrait.values()) {
                TraitState state = report.traitState(trait);
                Component traitLabel = Component.translatable(trait.translationKey());
                Component stateLabel = Component.translatable(
                        "gui.strideandsire.spyglass.state." + state.getSerializedName())
                        .withStyle(styleForState(state));
                graphics.text(this.font, traitLabel, x0 + 16, y, 0xFF_E0_E0_E0);
                // Values sit in a column at x0 + 118. Attribute grades sit slightly further right,
                // at x0 + 126, because they are placed at x + 110 from the row indent.
                graphics.text(this.font, stateLabel, x0 + 118, y, 0xFF_FF_FF_FF);
                y += 12;
            }
            y += 8;

            graphics.text(this.font,
                    Component.translatable("gui.strideandsire.spyglass.section.coat_genetics").withStyle(ChatFormatting.GOLD),
                    x0 + 12, y, 0xFF_FF_AA_00);
            y += 12;
            for (CoatGene gene : CoatGene.values()) {
                Zygosity zygosity = report.coatZygosity(gene);
                Component geneLabel = Component.translatable(gene.translationKey());
                // Zygosity labels reuse the same "state." key prefix as trait states, so
                // serialized names from the two enums share one key namespace.
                Component zygosityLabel = Component.translatable(
                        "gui.strideandsire.spyglass.state." + zygosity.getSerializedName())
                        .withStyle(styleForZygosity(zygosity));
                graphics.text(this.font, geneLabel, x0 + 16, y, 0xFF_E0_E0_E0);
                graphics.text(this.font, zygosityLabel, x0 + 118, y, 0xFF_FF_FF_FF);
                y += 12;
            }
        }

        /** Renders a label and grade-letter attribute row and returns the next y. */
        private int renderAttributeRow(GuiGraphicsExtractor graphics, int x, int y, String labelKey, Grade grade) {
            Component label = Component.translatable(labelKey);
            // The grade is shown as its literal enum name, not translated, and only its colour
            // changes.
            Component gradeBadge = Component.literal(grade.name()).withStyle(styleForGrade(grade));
            graphics.text(this.font, label, x, y, 0xFF_E0_E0_E0);
            graphics.text(this.font, gradeBadge, x + 110, y, 0xFF_FF_FF_FF);
            return y + 12;
        }
    }

    /** Grade letter colour: S light purple, A aqua, B green, C yellow, D grey, E dark grey. */
    private static ChatFormatting styleForGrade(Grade grade) {
        // This switch expression has no default, so adding a Grade constant will not compile until
        // it is given a colour here.
        return switch (grade) {
            case S -> ChatFormatting.LIGHT_PURPLE;
            case A -> ChatFormatting.AQUA;
            case B -> ChatFormatting.GREEN;
            case C -> ChatFormatting.YELLOW;
            case D -> ChatFormatting.GRAY;
            case E -> ChatFormatting.DARK_GRAY;
        };
    }

    private static ChatFormatting styleForState(TraitState state) {
        // Colours by trait state: MANIFEST green, LATENT yellow, ABSENT dark grey.
        return switch (state) {
            case MANIFEST -> ChatFormatting.GREEN;
            case LATENT -> ChatFormatting.YELLOW;
            case ABSENT -> ChatFormatting.DARK_GRAY;
        };
    }

    private static ChatFormatting styleForZygosity(Zygosity zygosity) {
        // Colours by zygosity: homozygous recessive green, heterozygous yellow, homozygous
        // dominant dark grey. The switch is exhaustive in the same way as the grade colours.
        return switch (zygosity) {
            case HOMOZYGOUS_RECESSIVE -> ChatFormatting.GREEN;
            case HETEROZYGOUS -> ChatFormatting.YELLOW;
            case HOMOZYGOUS_DOMINANT -> ChatFormatting.DARK_GRAY;
        };
    }
}

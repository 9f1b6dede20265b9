/*
 * Runs the setcoat command through the server's Brigadier dispatcher and checks the coat
 * attachment it writes on each horse. The command source collects every feedback message into a
 * list. After each call the test checks the command's return value, which is the number of horses
 * changed, and the last feedback line. Five cases are covered: a single horse, a mule that is
 * refused, an @e selector that mixes horses with other entities, a malformed genotype that throws
 * before anything changes, and a source with no permissions.
 */
package com.velnolio.strideandsire.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.velnolio.strideandsire.TestGame;
import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAccess;
import com.velnolio.strideandsire.attachment.HorseCoatGeneticsAttachment;
import com.velnolio.strideandsire.genetics.CoatGene;
import com.velnolio.strideandsire.genetics.Zygosity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.animal.equine.Mule;

import org.junit.jupiter.api.Test;

class SetCoatCommandTest {
    @Test
    void operatorsSetCoatGenotypesOnHorsesThroughTheDispatcher() throws CommandSyntaxException {
        ServerLevel level = TestGame.level();
        CommandDispatcher<CommandSourceStack> dispatcher = level.getServer().getCommands().getDispatcher();
        List<Component> feedback = new ArrayList<>();
        // Feedback from the command goes to feedback::add, so feedback.getLast() is always the
        // newest message; this source holds every permission.
        CommandSourceStack op = new CommandSourceStack(feedback::add, level, PermissionSet.ALL_PERMISSIONS, false);
        Horse horse = TestGame.spawn(EntityTypes.HORSE, 9500, 0, 0);
        Mule mule = TestGame.spawn(EntityTypes.MULE, 9500, 0, 0);

        // Three genotypes follow the UUID. The checks below show that the first sets OBSIDIAN and
        // the second sets ALBINO.
        assertEquals(1, dispatcher.execute("strideandsire setcoat " + horse.getStringUUID() + " aa Aa AA", op));
        HorseCoatGeneticsAttachment coat = HorseCoatGeneticsAccess.get(horse);
        assertEquals(Zygosity.HOMOZYGOUS_RECESSIVE, coat.zygosity(CoatGene.OBSIDIAN));
        assertEquals(Zygosity.HETEROZYGOUS, coat.zygosity(CoatGene.ALBINO));
        // OBSIDIAN is homozygous recessive and ALBINO only heterozygous, so OBSIDIAN is the gene
        // chosen to render.
        assertEquals(CoatGene.OBSIDIAN, coat.manifestGeneToRender());
        assertEquals("Set coat genotype on 1 horse(s)", feedback.getLast().getString());

        // A mule is not a Horse, so nothing is changed and the command returns 0 with a message
        // instead of throwing.
        assertEquals(0, dispatcher.execute("strideandsire setcoat " + mule.getStringUUID() + " aa aa aa", op));
        assertEquals("No eligible Horse found among the given targets", feedback.getLast().getString());

        // The expected counts come from every living entity in the shared level at this moment:
        // the horse and mule above plus whatever else is alive. Non-horses are the rest.
        List<Entity> alive = level.getAllEntities().stream().filter(Entity::isAlive).toList();
        long horses = alive.stream().filter(e -> e.getType() == EntityTypes.HORSE).count();
        // For example, with 3 living horses among 5 living entities the command returns 3 and the
        // message ends "(2 non-Horse target(s) skipped)".
        assertEquals(horses, dispatcher.execute("strideandsire setcoat @e AA AA aa", op));
        assertEquals("Set coat genotype on " + horses + " horse(s) (" + (alive.size() - horses) + " non-Horse target(s) skipped)",
                feedback.getLast().getString());

        // Genotypes are case-sensitive and order-sensitive: 'aA' is rejected while parsing, and
        // only AA, Aa and aa are accepted.
        CommandSyntaxException bad = assertThrows(CommandSyntaxException.class,
                () -> dispatcher.execute("strideandsire setcoat " + horse.getStringUUID() + " aa aA AA", op));
        assertTrue(bad.getMessage().startsWith("Invalid genotype 'aA': expected AA, Aa, or aa"), bad.getMessage());
        // The rejected command would have written new genotypes, yet the horse keeps the recessive
        // SILVER_DAPPLE state left by the @e call.
        assertEquals(Zygosity.HOMOZYGOUS_RECESSIVE, HorseCoatGeneticsAccess.get(horse).zygosity(CoatGene.SILVER_DAPPLE), "nothing changed");

        // With no permissions the command fails its requirement, and the dispatcher reports this
        // as a syntax exception rather than a 0 result.
        assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("strideandsire setcoat @e aa aa aa",
                op.withPermission(PermissionSet.NO_PERMISSIONS)));
    }
}

/*
 * Exercises the bred-pure-coat criterion in two ways. Firing it for one gene on one player must
 * complete that gene's advancement and no other. It must also leave another player's progress
 * untouched. Separately, the trigger's codec must read a player condition written as a list of
 * loot conditions.
 */
package com.velnolio.strideandsire.advancement;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.velnolio.strideandsire.TestGame;
import com.velnolio.strideandsire.genetics.CoatGene;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class BredPureCoatTriggerTest {
    @Test
    void triggerCompletesOnlyTheAdvancementOfThatGene() {
        MinecraftServer server = TestGame.server();
        // A new player is made here so progress from other tests cannot already mark the
        // advancements done.
        ServerPlayer player = new ServerPlayer(server.overworld());
        BredPureCoatTrigger.trigger(player, CoatGene.ALBINO);

        AdvancementHolder albino = server.getAdvancements().get(Identifier.fromNamespaceAndPath("strideandsire", "albino_coat"));
        AdvancementHolder obsidian = server.getAdvancements().get(Identifier.fromNamespaceAndPath("strideandsire", "obsidian_coat"));
        assertTrue(player.getAdvancements().getOrStartProgress(albino).isDone());
        // The obsidian advancement staying open shows the trigger matches on the gene, not on any
        // pure coat.
        assertFalse(player.getAdvancements().getOrStartProgress(obsidian).isDone());
        // A second new player checks that completion is recorded per player, not server-wide.
        assertFalse(new ServerPlayer(server.overworld()).getAdvancements().getOrStartProgress(albino).isDone());
    }

    @Test
    void aPlayerConditionInTheGamesFormIsRead() {
        // The player field is written as an array of condition objects, and parsing must keep it
        // as a present player predicate.
        String json = "{\"player\": [{\"condition\": \"minecraft:entity_properties\", \"entity\": \"this\"}], \"gene\": \"albino\"}";
        assertTrue(BredPureCoatTrigger.TriggerInstance.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow().player().isPresent());
    }
}

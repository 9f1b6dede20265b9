package com.velnolio.strideandsire;

import com.velnolio.strideandsire.attachment.HorseshoeAccess;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.fml.ModLoader;

/** The shared test fixture: the mod loaded through the loader and StrideAndSire, then the server started, once per JVM. */
public final class TestGame {
    private static MinecraftServer server;
    private static ServerPlayer player;

    private TestGame() {}

    public static synchronized MinecraftServer server() {
        if (server == null) {
            ModLoader.loadMods();
            server = new MinecraftServer();
        }
        return server;
    }

    /** The player whose client runs in this JVM; placed once. */
    public static synchronized ServerPlayer player() {
        if (player == null) {
            player = new ServerPlayer(level());
            server().getPlayerList().placeNewPlayer(player);
        }
        return player;
    }

    /** A fresh entity of the type, added to the level at the position. */
    public static <T extends Entity> T spawn(EntityType<T> type, double x, double y, double z) {
        T entity = type.create(level(), EntitySpawnReason.SPAWN_ITEM_USE);
        entity.setPos(x, y, z);
        level().addFreshEntity(entity);
        return entity;
    }

    /** A horse shod with the item, its shoe carrying the given enchantments. */
    @SafeVarargs
    public static Horse shod(Item shoeItem, double x, ResourceKey<Enchantment>... enchantments) {
        Horse horse = spawn(EntityTypes.HORSE, x, 0, 0);
        ItemStack shoe = new ItemStack(shoeItem);
        for (ResourceKey<Enchantment> key : enchantments) {
            shoe.enchant(RegistryAccess.INSTANCE.lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key), 1);
        }
        HorseshoeAccess.set(horse, shoe);
        return horse;
    }

    /** Breeds the pair (both put in love by the player, or by nobody) and returns the foal, or null. */
    public static AbstractHorse breed(AbstractHorse a, AbstractHorse b, Player player) {
        a.setInLove(player);
        b.setInLove(player);
        java.util.Set<Entity> before = java.util.Set.copyOf(level().getAllEntities());
        a.spawnChildFromBreeding(level(), b);
        return (AbstractHorse) level().getAllEntities().stream().filter(e -> !before.contains(e)).findFirst().orElse(null);
    }

    /** The connected player's client mounts the horse with one click of an empty hand; returns the client's copy. */
    public static AbstractHorse mount(AbstractHorse horse) {
        player().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        minecraft.player.setShiftKeyDown(false);
        AbstractHorse copy = (AbstractHorse) minecraft.level.getEntity(horse.getId());
        minecraft.gameMode.interact(minecraft.player, copy, InteractionHand.MAIN_HAND);
        return copy;
    }

    public static ServerLevel level() {
        return server().overworld();
    }
}

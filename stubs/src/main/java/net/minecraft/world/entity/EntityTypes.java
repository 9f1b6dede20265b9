// Stand-in for the game's EntityTypes: the entity kinds the mod names (the game is not available here).
package net.minecraft.world.entity;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.animal.camel.Camel;
import net.minecraft.world.entity.animal.equine.Donkey;
import net.minecraft.world.entity.animal.equine.Horse;
import net.minecraft.world.entity.animal.equine.Llama;
import net.minecraft.world.entity.animal.equine.Mule;
import net.minecraft.world.entity.animal.equine.SkeletonHorse;
import net.minecraft.world.entity.animal.equine.ZombieHorse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.monster.zombie.Zombie;

/**
 * Registers each kind in the shared entity type registry as the class loads; some sizes differ
 * from the game's, which makes a creeper 1.7 high and a llama 0.9 wide.
 */
public final class EntityTypes {
    private EntityTypes() {}

    public static final EntityType<Horse> HORSE = type("horse", Horse::new, 1.4F, 1.6F);
    public static final EntityType<Donkey> DONKEY = type("donkey", Donkey::new, 1.4F, 1.6F);
    public static final EntityType<Mule> MULE = type("mule", Mule::new, 1.4F, 1.6F);
    public static final EntityType<SkeletonHorse> SKELETON_HORSE = type("skeleton_horse", SkeletonHorse::new, 1.4F, 1.6F);
    public static final EntityType<ZombieHorse> ZOMBIE_HORSE = type("zombie_horse", ZombieHorse::new, 1.4F, 1.6F);
    public static final EntityType<Camel> CAMEL = type("camel", Camel::new, 1.7F, 2.4F);
    public static final EntityType<Llama> LLAMA = type("llama", Llama::new, 0.6F, 1.9F);
    public static final EntityType<Piglin> PIGLIN = type("piglin", Piglin::new, 0.6F, 1.9F);
    public static final EntityType<Zombie> ZOMBIE = type("zombie", Zombie::new, 0.6F, 1.9F);
    public static final EntityType<Creeper> CREEPER = type("creeper", Creeper::new, 0.6F, 1.9F);
    public static final EntityType<ItemEntity> ITEM = register(ItemEntity.TYPE);

    private static <T extends Entity> EntityType<T> type(String name, EntityType.EntityFactory<T> factory, float width, float height) {
        return register(new EntityType<>(Identifier.withDefaultNamespace(name), factory, width, height, true));
    }

    private static <T extends Entity> EntityType<T> register(EntityType<T> type) {
        RegistryAccess.INSTANCE.registry(Registries.ENTITY_TYPE).register(ResourceKey.create(Registries.ENTITY_TYPE, type.id()), type);
        return type;
    }
}

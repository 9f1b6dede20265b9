// Stand-in for Forge's RegistryObject: a handle that resolves once its DeferredRegister has registered (Forge is not available here).
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceKey<? super T> key;
    private T value;

    RegistryObject(ResourceKey<? super T> key) {
        this.key = key;
    }

    /**
     * This stub stores whatever value it is handed, whereas Forge fills the value by looking the
     * object's name up in its registry.
     */
    void bind(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Registry object not present: " + key.location());
        return value;
    }

    public boolean isPresent() {
        return value != null;
    }

    public Identifier getId() {
        return key.location();
    }

    @SuppressWarnings("unchecked")
    public ResourceKey<T> getKey() {
        return (ResourceKey<T>) key;
    }

}

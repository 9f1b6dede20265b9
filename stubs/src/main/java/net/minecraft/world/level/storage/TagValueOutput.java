// Stand-in for the game's TagValueOutput: where an entity writes its saved form, a compound tag (the game is not available here).
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.util.ProblemReporter;

public final class TagValueOutput {
    private final ProblemReporter reporter;
    private final HolderLookup.Provider registries;
    private final CompoundTag tag;

    private TagValueOutput(ProblemReporter reporter, HolderLookup.Provider registries, CompoundTag tag) {
        this.reporter = reporter;
        this.registries = registries;
        this.tag = tag;
    }

    public static TagValueOutput createWithContext(ProblemReporter reporter, HolderLookup.Provider registries) {
        return new TagValueOutput(reporter, registries, new CompoundTag());
    }

    public HolderLookup.Provider registries() {
        return registries;
    }

    public CompoundTag buildResult() {
        return tag;
    }

    public void putInt(String key, int value) { tag.putInt(key, value); }
    public void putFloat(String key, float value) { tag.putFloat(key, value); }
    public void putDouble(String key, double value) { tag.putDouble(key, value); }
    public void putBoolean(String key, boolean value) { tag.putBoolean(key, value); }
    public void putString(String key, String value) { tag.putString(key, value); }

    public void put(String key, Tag value) {
        tag.put(key, value);
    }

    public <T> void store(String key, Codec<T> codec, T value) {
        // The failure is reported as a plain string here, unlike the game, whose reporter takes
        // problem objects.
        codec.encodeStart(registries.createSerializationContext(NbtOps.INSTANCE), value)
                .ifError(error -> reporter.report("Failed to save " + key + ": " + error.message()))
                .ifSuccess(encoded -> tag.put(key, encoded));
    }
}

// Stand-in for the game's TagValueInput: reads an entity's saved form back from a compound tag (the game is not available here).
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.util.ProblemReporter;

public final class TagValueInput {
    private final ProblemReporter reporter;
    private final HolderLookup.Provider registries;
    private final CompoundTag tag;

    private TagValueInput(ProblemReporter reporter, HolderLookup.Provider registries, CompoundTag tag) {
        this.reporter = reporter;
        this.registries = registries;
        this.tag = tag;
    }

    public static TagValueInput create(ProblemReporter reporter, HolderLookup.Provider registries, CompoundTag tag) {
        return new TagValueInput(reporter, registries, tag);
    }

    public HolderLookup.Provider registries() {
        return registries;
    }

    public int getIntOr(String key, int fallback) { return tag.getIntOr(key, fallback); }
    public float getFloatOr(String key, float fallback) { return tag.getFloatOr(key, fallback); }
    public double getDoubleOr(String key, double fallback) { return tag.getDoubleOr(key, fallback); }
    public boolean getBooleanOr(String key, boolean fallback) { return tag.getBooleanOr(key, fallback); }
    public String getStringOr(String key, String fallback) { return tag.getStringOr(key, fallback); }

    public CompoundTag getCompoundOrEmpty(String key) {
        return tag.getCompoundOrEmpty(key);
    }

    public <T> Optional<T> read(String key, Codec<T> codec) {
        if (!tag.contains(key)) return Optional.empty();
        // The failure is reported as a plain string here, unlike the game, whose reporter takes
        // problem objects.
        return codec.parse(registries.createSerializationContext(NbtOps.INSTANCE), tag.get(key))
                .ifError(error -> reporter.report("Failed to load " + key + ": " + error.message()))
                .result();
    }
}

// Stand-in for the game's Registry: entries by key in the order registered, with tags read from the
// classpath's data/<ns>/tags/<registry>/ files (the game is not available here).
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class Registry<T> implements HolderLookup.RegistryLookup<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new java.util.IdentityHashMap<>();
    private final Map<Identifier, Set<Identifier>> tagCache = new LinkedHashMap<>();
    private Consumer<Registry<T>> loader;

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** Fills this registry from data the first time it is read (for data-driven registries). */
    public void loadWith(Consumer<Registry<T>> loader) {
        this.loader = loader;
    }

    /**
     * Here a data-driven registry is filled by its loader on the first lookup. In the game such
     * registries are filled from data packs when the server loads.
     */
    private void ensureLoaded() {
        Consumer<Registry<T>> pending = loader;
        if (pending != null) {
            loader = null;
            pending.accept(this);
        }
    }

    public Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        if (byId.containsKey(entryKey.location())) {
            throw new IllegalStateException("Duplicate registration " + entryKey.location());
        }
        Holder.Reference<T> holder = new Holder.Reference<>(this, entryKey, value);
        byId.put(entryKey.location(), holder);
        byValue.put(value, holder);
        return holder;
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> entryKey) {
        ensureLoaded();
        return Optional.ofNullable(byId.get(entryKey.location()));
    }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        ensureLoaded();
        return Optional.ofNullable(byId.get(id));
    }

    public T getValue(Identifier id) {
        return get(id).map(Holder.Reference::value).orElse(null);
    }

    public Identifier getKey(T value) {
        ensureLoaded();
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().location();
    }

    public boolean containsKey(Identifier id) {
        ensureLoaded();
        return byId.containsKey(id);
    }

    public Set<Identifier> keySet() {
        ensureLoaded();
        return Collections.unmodifiableSet(byId.keySet());
    }

    boolean isInTag(TagKey<T> tag, Holder.Reference<T> holder) {
        return tagMembers(tag.location()).contains(holder.key().location());
    }

    /** Whether the entries, each an id or a #tag of this registry, name the id. */
    public boolean matchesAny(List<String> entries, Identifier id) {
        for (String entry : entries) {
            if (entry.startsWith("#") ? tagMembers(Identifier.parse(entry.substring(1))).contains(id) : Identifier.parse(entry).equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** The entries of a tag: every data/<ns>/tags/<registry path>/<tag path>.json on the classpath, merged. */
    public Set<Identifier> tagMembers(Identifier tag) {
        ensureLoaded();
        Set<Identifier> cached = tagCache.get(tag);
        if (cached != null) return cached;
        tagCache.put(tag, Set.of());
        Set<Identifier> members = new HashSet<>();
        // Tags come from classpath files on first request and stay cached for this registry's
        // life. In the game they come from the loaded data packs and are rebuilt on reload.
        String file = "data/" + tag.namespace() + "/tags/" + key.location().path() + "/" + tag.path() + ".json";
        try {
            Enumeration<URL> urls = Registry.class.getClassLoader().getResources(file);
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream()) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    for (JsonElement value : json.getAsJsonArray("values")) {
                        // Entry ids are not checked against the registry, and an object entry's
                        // required flag is ignored, so an unknown id simply becomes a member. The
                        // game rejects a tag whose required entries are missing.
                        String entry = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                        if (entry.startsWith("#")) {
                            members.addAll(tagMembers(Identifier.parse(entry.substring(1))));
                        } else {
                            members.add(Identifier.parse(entry));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read tag " + file, e);
        }
        Set<Identifier> result = Collections.unmodifiableSet(members);
        tagCache.put(tag, result);
        return result;
    }
}

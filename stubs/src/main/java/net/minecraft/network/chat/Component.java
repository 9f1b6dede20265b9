// Stand-in for the game's Component: literal or translatable text with an optional colour; translations resolve
// through the lang files on the classpath (the game is not available here).
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.packs.resources.ResourceManager;

public final class Component implements Message {
    /**
     * Both codecs carry only the resolved text and decode it as a literal, so the key, arguments
     * and style are lost; the game's component serializers keep them.
     */
    public static final Codec<Component> CODEC = Codec.STRING.xmap(Component::literal, Component::getString);
    public static final StreamCodec<ByteBuf, Component> STREAM_CODEC = ByteBufCodecs.STRING_UTF8.map(Component::literal, Component::getString);

    private static Map<String, String> language;

    private final String text;
    private final String key;
    private final Object[] args;
    private final ChatFormatting style;

    private Component(String text, String key, Object[] args, ChatFormatting style) {
        this.text = text;
        this.key = key;
        this.args = args;
        this.style = style;
    }

    public static Component literal(String text) {
        return new Component(text, null, new Object[0], null);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(null, key, args, null);
    }

    /**
     * This replaces the single formatting held, while the game merges the formatting into the
     * existing style.
     */
    public Component withStyle(ChatFormatting formatting) {
        return new Component(text, key, args, formatting);
    }

    public Component copy() {
        return new Component(text, key, args, style);
    }

    /** The translation key, or null for literal text. */
    public String getKey() {
        return key;
    }

    public ChatFormatting getStyle() {
        return style;
    }

    @Override
    public String getString() {
        if (key == null) return text;
        String pattern = language().getOrDefault(key, key);
        Object[] resolved = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
        try {
            return String.format(pattern, resolved);
        } catch (java.util.IllegalFormatException e) {
            return pattern;
        }
    }

    private static synchronized Map<String, String> language() {
        if (language == null) {
            Map<String, String> entries = new HashMap<>();
            ResourceManager.listJson("assets", "lang").forEach((id, json) -> {
                // Only en_us entries are read, unlike the game, which uses the selected language.
                if (id.getPath().equals("en_us")) {
                    json.getAsJsonObject().entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
                }
            });
            language = entries;
        }
        return language;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Component c && Objects.equals(text, c.text) && Objects.equals(key, c.key)
                && Arrays.equals(args, c.args) && style == c.style;
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, Arrays.hashCode(args), style);
    }

    @Override
    public String toString() {
        return getString();
    }
}

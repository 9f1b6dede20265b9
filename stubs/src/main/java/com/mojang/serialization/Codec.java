// Small working replacement for DataFixerUpper's Codec: only what the mod and the other stand-ins call.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<String> STRING = Codec.<String>primitive("String", DynamicOps::getStringValue, DynamicOps::createString);
    Codec<Boolean> BOOL = Codec.<Boolean>primitive("Bool", DynamicOps::getBooleanValue, DynamicOps::createBoolean);
    Codec<Integer> INT = Codec.<Integer>primitive("Int", Codec::intValue, DynamicOps::createInt);

    interface Reader<A> {
        <T> DataResult<A> read(DynamicOps<T> ops, T input);
    }

    interface Writer<A> {
        <T> T write(DynamicOps<T> ops, A value);
    }

    private static <T> DataResult<Integer> intValue(DynamicOps<T> ops, T input) {
        return ops.getNumberValue(input).map(Number::intValue);
    }

    private static <A> Codec<A> primitive(String name, Reader<A> reader, Writer<A> writer) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
                return DataResult.success(writer.write(ops, value));
            }

            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return reader.read(ops, input);
            }

            public String toString() {
                return name;
            }
        };
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S value) {
                return from.apply(value).<A>map(a -> a).flatMap(a -> self.encodeStart(ops, a));
            }

            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return self.parse(ops, input).flatMap(a -> to.apply(a).<S>map(s -> s));
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to,
                                      Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> value) {
                List<T> out = new ArrayList<>();
                List<String> errors = new ArrayList<>();
                for (A element : value) {
                    self.encodeStart(ops, element).resultOrPartial(errors::add).ifPresent(out::add);
                }
                T list = ops.createList(out.stream());
                return errors.isEmpty() ? DataResult.success(list) : DataResult.error(() -> String.join("; ", errors), list);
            }

            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getStream(input).flatMap(stream -> {
                    List<A> out = new ArrayList<>();
                    List<String> errors = new ArrayList<>();
                    stream.forEach(t -> self.parse(ops, t).resultOrPartial(errors::add).ifPresent(out::add));
                    List<A> list = Collections.unmodifiableList(out);
                    return errors.isEmpty() ? DataResult.success(list) : DataResult.error(() -> String.join("; ", errors), list);
                });
            }
        };
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> value) {
                Map<String, T> out = new LinkedHashMap<>();
                List<String> errors = new ArrayList<>();
                value.forEach((k, v) -> {
                    // Every key must encode to a string here, for any format; DataFixerUpper hands
                    // the encoded key to the format's map builder, which decides.
                    Optional<String> key = keyCodec.encodeStart(ops, k).flatMap(ops::getStringValue).resultOrPartial(errors::add);
                    Optional<T> encoded = valueCodec.encodeStart(ops, v).resultOrPartial(errors::add);
                    if (key.isPresent() && encoded.isPresent()) out.put(key.get(), encoded.get());
                });
                T map = ops.createMap(out);
                return errors.isEmpty() ? DataResult.success(map) : DataResult.error(() -> String.join("; ", errors), map);
            }

            public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(entries -> {
                    Map<K, V> out = new LinkedHashMap<>();
                    List<String> errors = new ArrayList<>();
                    entries.forEach((k, v) -> {
                        Optional<K> key = keyCodec.parse(ops, ops.createString(k)).resultOrPartial(errors::add);
                        Optional<V> decoded = valueCodec.parse(ops, v).resultOrPartial(errors::add);
                        if (key.isPresent() && decoded.isPresent()) out.put(key.get(), decoded.get());
                    });
                    Map<K, V> map = Collections.unmodifiableMap(out);
                    return errors.isEmpty() ? DataResult.success(map) : DataResult.error(() -> String.join("; ", errors), map);
                });
            }
        };
    }

    /** A required field: missing or unreadable is an error. */
    default MapCodec<A> fieldOf(String name) {
        // The missing-field text differs from DataFixerUpper, which reports "No key" followed by
        // the name and the input.
        return field(name, this, r -> r, () -> DataResult.error(() -> "Missing field \"" + name + "\""), v -> true);
    }

    /** A field that may be missing: it then reads as empty and is not written when empty. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return field(name, xmap(Optional::of, Optional::orElseThrow), r -> orPartial(r, Optional.empty()),
                () -> DataResult.success(Optional.empty()), Optional::isPresent);
    }

    /** A field that may be missing: it then reads as the default and is not written when equal to it. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return field(name, this, r -> orPartial(r, defaultValue), () -> DataResult.success(defaultValue),
                v -> !Objects.equals(v, defaultValue));
    }

    private static <A> DataResult<A> orPartial(DataResult<A> result, A fallback) {
        return result.resultOrPartial().isPresent() ? result : result.setPartial(fallback);
    }

    private static <A> MapCodec<A> field(String name, Codec<A> codec, UnaryOperator<DataResult<A>> present,
                                         Supplier<DataResult<A>> missing, Predicate<A> write) {
        return new MapCodec<>() {
            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> input) {
                T value = input.get(name);
                if (value == null) return missing.get();
                return present.apply(codec.parse(ops, value)).mapError(m -> name + ": " + m);
            }

            public <T> DataResult<Map<String, T>> encode(A value, DynamicOps<T> ops, Map<String, T> out) {
                if (!write.test(value)) return DataResult.success(out);
                DataResult<T> encoded = codec.encodeStart(ops, value);
                encoded.resultOrPartial().ifPresent(t -> out.put(name, t));
                return encoded.map(t -> out).mapError(m -> name + ": " + m).setPartial(out);
            }

            public String toString() {
                return "Field[" + name + ": " + codec + "]";
            }
        };
    }
}

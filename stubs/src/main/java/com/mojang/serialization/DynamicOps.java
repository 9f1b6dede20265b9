// Small working replacement for DataFixerUpper's DynamicOps: how a codec builds and reads one data format.
package com.mojang.serialization;

import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    T createString(String value);

    T createBoolean(boolean value);

    T createInt(int value);

    /** Keys are strings in every format here; iteration order is kept. */
    T createMap(Map<String, T> entries);

    T createList(Stream<T> elements);

    DataResult<String> getStringValue(T input);

    DataResult<Number> getNumberValue(T input);

    default DataResult<Boolean> getBooleanValue(T input) {
        return getNumberValue(input).map(n -> n.byteValue() != 0);
    }

    DataResult<Map<String, T>> getMap(T input);

    DataResult<Stream<T>> getStream(T input);
}

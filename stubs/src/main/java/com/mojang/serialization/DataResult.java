// Small working replacement for DataFixerUpper's DataResult: a value or an error message with an optional partial value.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

public final class DataResult<R> {
    /**
     * Unlike DataFixerUpper's Error, this record holds the message text rather than a supplier,
     * and carries no lifecycle.
     */
    public record Error<R>(String message, Optional<R> partialValue) {
    }

    private final boolean success;
    private final R value;
    private final String message;
    private final Optional<R> partial;

    private DataResult(boolean success, R value, String message, Optional<R> partial) {
        this.success = success;
        this.value = value;
        this.message = message;
        this.partial = partial;
    }

    public static <R> DataResult<R> success(R value) {
        return new DataResult<>(true, value, null, Optional.empty());
    }

    public static <R> DataResult<R> error(Supplier<String> message) {
        // The supplier is called at once; DataFixerUpper keeps it and builds the message only when
        // it is read.
        return new DataResult<>(false, null, message.get(), Optional.empty());
    }

    public static <R> DataResult<R> error(Supplier<String> message, R partial) {
        return new DataResult<>(false, null, message.get(), Optional.ofNullable(partial));
    }

    static <R> DataResult<R> error(String message, Optional<R> partial) {
        return new DataResult<>(false, null, message, partial);
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isError() {
        return !success;
    }

    public Optional<R> result() {
        return success ? Optional.ofNullable(value) : Optional.empty();
    }

    public Optional<Error<R>> error() {
        return success ? Optional.empty() : Optional.of(new Error<>(message, partial));
    }

    public <U> DataResult<U> map(Function<? super R, ? extends U> f) {
        return success ? success(f.apply(value)) : error(message, partial.map(f));
    }

    public <U> DataResult<U> flatMap(Function<? super R, ? extends DataResult<U>> f) {
        if (success) return f.apply(value);
        if (partial.isEmpty()) return error(message, Optional.empty());
        DataResult<U> next = f.apply(partial.get());
        return next.success ? error(message, Optional.ofNullable(next.value))
                : error(message + "; " + next.message, next.partial);
    }

    public DataResult<R> mapError(UnaryOperator<String> f) {
        return success ? this : error(f.apply(message), partial);
    }

    public DataResult<R> setPartial(R partialValue) {
        return success ? this : error(message, Optional.ofNullable(partialValue));
    }

    public DataResult<R> ifSuccess(Consumer<? super R> action) {
        if (success) action.accept(value);
        return this;
    }

    public DataResult<R> ifError(Consumer<? super Error<R>> action) {
        if (!success) action.accept(new Error<>(message, partial));
        return this;
    }

    public Optional<R> resultOrPartial(Consumer<String> onError) {
        if (success) return Optional.ofNullable(value);
        onError.accept(message);
        return partial;
    }

    public Optional<R> resultOrPartial() {
        return success ? Optional.ofNullable(value) : partial;
    }

    public R getOrThrow() {
        return getOrThrow(IllegalStateException::new);
    }

    public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
        if (success) return value;
        throw exception.apply(message);
    }

    @Override
    public String toString() {
        return success ? "DataResult.Success[" + value + "]"
                : "DataResult.Error['" + message + "'" + partial.map(p -> ": " + p).orElse("") + "]";
    }
}

/*
 * Immutable holder for a value that may be absent, where a null value means empty. Instances come
 * from the constructor, from the factory (Companion is the same object) or from the static
 * of/empty methods, which delegate to it. of(null) gives the same result as empty(). Equality and
 * hashing follow the held value: any two empty instances are equal and hash to 0.
 */
package app.log;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Optional<T> {
    public final T value;

    public static final OptionalFactory factory = new OptionalFactory(null);

    /** The same factory under the name most callers use (Optional.Companion.of / empty). */
    public static final OptionalFactory Companion = factory;

    public Optional(T value) {
        this.value = value;
    }

    public final T getValue() {
        return this.value;
    }

    public final boolean isEmpty() {
        return this.value == null;
    }

    public final boolean isPresent() {
        return this.value != null;
    }

    /**
     * Kotlin's Intrinsics.checkNotNull throws on an empty instance, so this returns a non-null
     * value or fails. Check isPresent first when the value may be missing.
     */
    public final T getOrThrow() {
        T heldValue = this.value;
        Intrinsics.checkNotNull(heldValue);
        return heldValue;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Optional)) {
            return false;
        }
        Optional optional = (Optional) other;
        // Intrinsics.areEqual handles null on either side, so two empties compare equal and an
        // empty never equals a present value.
        if (!Intrinsics.areEqual(this.value, optional.value)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Object heldValue = this.value;
        return heldValue == null ? 0 : heldValue.hashCode();
    }

    @Override
    public String toString() {
        return "Optional(data=" + this.value + ")";
    }

    public static final class OptionalFactory {
        public OptionalFactory() {
        }

        /**
         * The marker argument is ignored. This overload only delegates to the no-argument
         * constructor, and the static field passes null to it.
         */
        public OptionalFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final <T> Optional<T> of(T value) {
            return new Optional<>(value);
        }

        public final <T> Optional<T> empty() {
            return new Optional<>(null);
        }
    }

    /** The factory's of/empty, as Kotlin callers name them on the class (Optional.of(x), Optional.empty()). */
    public static <T> Optional<T> of(T value) {
        return factory.of(value);
    }

    public static <T> Optional<T> empty() {
        return factory.empty();
    }
}

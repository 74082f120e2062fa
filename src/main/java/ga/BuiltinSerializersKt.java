/*
 * Gives Java code the ready-made kotlinx.serialization serializers for Kotlin's built-in types, so
 * callers need not reach into the library's internal package. A serializer is picked in one of two
 * ways. Callers can pass the companion object of a primitive, unsigned or Duration type, or the
 * Unit object itself, and Java's overload resolution on the argument's static type then selects
 * the method. Or they call a no-argument accessor named after the array or Nothing serializer it
 * returns. No method keeps state of its own or depends on the order of calls.
 */
package ga;

import kotlin.UByte;
import kotlin.UInt;
import kotlin.ULong;
import kotlin.UShort;
import kotlin.Unit;

import kotlin.jvm.internal.BooleanCompanionObject;
import kotlin.jvm.internal.ByteCompanionObject;
import kotlin.jvm.internal.CharCompanionObject;
import kotlin.jvm.internal.DoubleCompanionObject;
import kotlin.jvm.internal.FloatCompanionObject;
import kotlin.jvm.internal.IntCompanionObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.LongCompanionObject;
import kotlin.jvm.internal.ShortCompanionObject;
import kotlin.jvm.internal.StringCompanionObject;

import kotlin.time.Duration;

import kotlinx.serialization.KSerializer;

import kotlinx.serialization.internal.BooleanArraySerializer;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.ByteArraySerializer;
import kotlinx.serialization.internal.ByteSerializer;
import kotlinx.serialization.internal.CharArraySerializer;
import kotlinx.serialization.internal.CharSerializer;
import kotlinx.serialization.internal.DoubleArraySerializer;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.DurationSerializer;
import kotlinx.serialization.internal.FloatArraySerializer;
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.IntArraySerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongArraySerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.NothingSerializer;
import kotlinx.serialization.internal.ShortArraySerializer;
import kotlinx.serialization.internal.ShortSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.UByteArraySerializer;
import kotlinx.serialization.internal.UByteSerializer;
import kotlinx.serialization.internal.UIntArraySerializer;
import kotlinx.serialization.internal.UIntSerializer;
import kotlinx.serialization.internal.ULongArraySerializer;
import kotlinx.serialization.internal.ULongSerializer;
import kotlinx.serialization.internal.UShortArraySerializer;
import kotlinx.serialization.internal.UShortSerializer;
import kotlinx.serialization.internal.UnitSerializer;

/**
 * Every method returns a static field, so repeated calls yield the same instance. A receiver
 * argument is only handed to Intrinsics.checkNotNullParameter and never otherwise affects the result.
 */
public abstract class BuiltinSerializersKt {
    /**
     * The overloads differ only in parameter type. Passing null cast to one companion type still
     * picks that method and then fails the receiver check, while an uncast null literal matches
     * several overloads and does not compile.
     */
    public static final KSerializer serializer(ShortCompanionObject companion) {
        Intrinsics.checkNotNullParameter(companion, "<this>");
        return ShortSerializer.INSTANCE;
    }

    /**
     * "<this>" is the parameter name that the receiver check reports when it fails, marking the
     * argument as the receiver of the matching Kotlin extension.
     */
    public static final KSerializer serializer(StringCompanionObject companion) {
        Intrinsics.checkNotNullParameter(companion, "<this>");
        return StringSerializer.INSTANCE;
    }

    /**
     * The no-argument accessors BooleanArraySerializer through UShortArraySerializer differ from
     * the receiver-taking ones only in having nothing to pass to
     * Intrinsics.checkNotNullParameter first.
     */
    public static final KSerializer BooleanArraySerializer() {
        // Inside these bodies the simple name refers to the imported class, not to the enclosing
        // method. Java keeps method names and type names apart, so BooleanArraySerializer.INSTANCE
        // resolves to the library's static field.
        return BooleanArraySerializer.INSTANCE;
    }

    public static final KSerializer ByteArraySerializer() {
        return ByteArraySerializer.INSTANCE;
    }

    public static final KSerializer CharArraySerializer() {
        return CharArraySerializer.INSTANCE;
    }

    public static final KSerializer DoubleArraySerializer() {
        return DoubleArraySerializer.INSTANCE;
    }

    public static final KSerializer FloatArraySerializer() {
        return FloatArraySerializer.INSTANCE;
    }

    public static final KSerializer IntArraySerializer() {
        return IntArraySerializer.INSTANCE;
    }

    public static final KSerializer LongArraySerializer() {
        return LongArraySerializer.INSTANCE;
    }

    /**
     * Kotlin's Nothing has no values, so there is never an instance of it for this serializer to
     * write.
     */
    public static final KSerializer NothingSerializer() {
        return NothingSerializer.INSTANCE;
    }

    public static final KSerializer ShortArraySerializer() {
        return ShortArraySerializer.INSTANCE;
    }

    /**
     * The unsigned array serializers pair with the UByte, UInt, ULong and UShort overloads further
     * down, which cover single values.
     */
    public static final KSerializer UByteArraySerializer() {
        return UByteArraySerializer.INSTANCE;
    }

    public static final KSerializer UIntArraySerializer() {
        return UIntArraySerializer.INSTANCE;
    }

    public static final KSerializer ULongArraySerializer() {
        return ULongArraySerializer.INSTANCE;
    }

    public static final KSerializer UShortArraySerializer() {
        return UShortArraySerializer.INSTANCE;
    }

    /**
     * Duration's companion is a nested class of kotlin.time.Duration itself, unlike the primitive
     * companions, which come from kotlin.jvm.internal.
     */
    public static final KSerializer serializer(Duration.Companion companion) {
        Intrinsics.checkNotNullParameter(companion, "<this>");
        return DurationSerializer.INSTANCE;
    }

    public static final KSerializer serializer(UByte.Companion companion) {
        Intrinsics.checkNotNullParameter(companion, "<this>");
        return UByteSerializer.INSTANCE;
    }

    public static final KSerializer serializer(UInt.Companion companion) {
        Intrinsics.checkNotNullParameter(companion, "<this>");
        return UIntSerializer.INSTANCE;
    }

    public static final KSerializer serializer(ULong.Companion companion) {
        Intrinsics.checkNotNullParameter(companion, "<this>");
        return ULongSerializer.INSTANCE;
    }

    public static final KSerializer serializer(UShort.Companion companion) {
        Intrinsics.checkNotNullParameter(companion, "<this>");
        return UShortSerializer.INSTANCE;
    }

    /**
     * Unit is a singleton object with no companion, so the receiver here is the Unit instance
     * itself rather than a companion.
     */
    public static final KSerializer serializer(Unit unit) {
        Intrinsics.checkNotNullParameter(unit, "<this>");
        return UnitSerializer.INSTANCE;
    }

    /**
     * From here to the end each parameter is a kotlin.jvm.internal object that stands for a Kotlin
     * primitive's companion, such as Boolean's.
     */
    public static final KSerializer serializer(BooleanCompanionObject companion) {
        Intrinsics.checkNotNullParameter(companion, "<this>");
        return BooleanSerializer.INSTANCE;
    }

    public static final KSerializer serializer(ByteCompanionObject companion) {
        Intrinsics.checkNotNullParameter(companion, "<this>");
        return ByteSerializer.INSTANCE;
    }

    public static final KSerializer serializer(CharCompanionObject companion) {
        Intrinsics.checkNotNullParameter(companion, "<this>");
        return CharSerializer.INSTANCE;
    }

    public static final KSerializer serializer(DoubleCompanionObject companion) {
        Intrinsics.checkNotNullParameter(companion, "<this>");
        return DoubleSerializer.INSTANCE;
    }

    public static final KSerializer serializer(FloatCompanionObject companion) {
        Intrinsics.checkNotNullParameter(companion, "<this>");
        return FloatSerializer.INSTANCE;
    }

    public static final KSerializer serializer(IntCompanionObject companion) {
        Intrinsics.checkNotNullParameter(companion, "<this>");
        return IntSerializer.INSTANCE;
    }

    /**
     * Adding a built-in type means importing its companion and adding one more overload of this
     * shape. Its parameter type must differ from every other overload's, or the class no longer
     * compiles.
     */
    public static final KSerializer serializer(LongCompanionObject companion) {
        Intrinsics.checkNotNullParameter(companion, "<this>");
        return LongSerializer.INSTANCE;
    }
}

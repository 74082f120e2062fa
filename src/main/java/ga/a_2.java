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
public abstract class a_2 {
    public static final KSerializer A(ShortCompanionObject n_) {
        Intrinsics.checkNotNullParameter(n_, "<this>");
        return ShortSerializer.INSTANCE;
    }

    public static final KSerializer B(StringCompanionObject p_) {
        Intrinsics.checkNotNullParameter(p_, "<this>");
        return StringSerializer.INSTANCE;
    }

    /**
     * The no-argument accessors a through m differ from the receiver-taking ones only in having
     * nothing to pass to Intrinsics.checkNotNullParameter first.
     */
    public static final KSerializer a() {
        return BooleanArraySerializer.INSTANCE;
    }

    public static final KSerializer b() {
        return ByteArraySerializer.INSTANCE;
    }

    public static final KSerializer c() {
        return CharArraySerializer.INSTANCE;
    }

    public static final KSerializer d() {
        return DoubleArraySerializer.INSTANCE;
    }

    public static final KSerializer e() {
        return FloatArraySerializer.INSTANCE;
    }

    public static final KSerializer f() {
        return IntArraySerializer.INSTANCE;
    }

    public static final KSerializer g() {
        return LongArraySerializer.INSTANCE;
    }

    public static final KSerializer h() {
        return NothingSerializer.INSTANCE;
    }

    public static final KSerializer i() {
        return ShortArraySerializer.INSTANCE;
    }

    public static final KSerializer j() {
        return UByteArraySerializer.INSTANCE;
    }

    public static final KSerializer k() {
        return UIntArraySerializer.INSTANCE;
    }

    public static final KSerializer l() {
        return ULongArraySerializer.INSTANCE;
    }

    public static final KSerializer m() {
        return UShortArraySerializer.INSTANCE;
    }

    public static final KSerializer n(Duration.Companion a_) {
        Intrinsics.checkNotNullParameter(a_, "<this>");
        return DurationSerializer.INSTANCE;
    }

    public static final KSerializer o(UByte.Companion a_) {
        Intrinsics.checkNotNullParameter(a_, "<this>");
        return UByteSerializer.INSTANCE;
    }

    public static final KSerializer p(UInt.Companion a_) {
        Intrinsics.checkNotNullParameter(a_, "<this>");
        return UIntSerializer.INSTANCE;
    }

    public static final KSerializer q(ULong.Companion a_) {
        Intrinsics.checkNotNullParameter(a_, "<this>");
        return ULongSerializer.INSTANCE;
    }

    public static final KSerializer r(UShort.Companion a_) {
        Intrinsics.checkNotNullParameter(a_, "<this>");
        return UShortSerializer.INSTANCE;
    }

    public static final KSerializer s(Unit f_) {
        Intrinsics.checkNotNullParameter(f_, "<this>");
        return UnitSerializer.INSTANCE;
    }

    public static final KSerializer t(BooleanCompanionObject d_) {
        Intrinsics.checkNotNullParameter(d_, "<this>");
        return BooleanSerializer.INSTANCE;
    }

    public static final KSerializer u(ByteCompanionObject e_) {
        Intrinsics.checkNotNullParameter(e_, "<this>");
        return ByteSerializer.INSTANCE;
    }

    public static final KSerializer v(CharCompanionObject g_) {
        Intrinsics.checkNotNullParameter(g_, "<this>");
        return CharSerializer.INSTANCE;
    }

    public static final KSerializer w(DoubleCompanionObject l_) {
        Intrinsics.checkNotNullParameter(l_, "<this>");
        return DoubleSerializer.INSTANCE;
    }

    public static final KSerializer x(FloatCompanionObject m_) {
        Intrinsics.checkNotNullParameter(m_, "<this>");
        return FloatSerializer.INSTANCE;
    }

    public static final KSerializer y(IntCompanionObject s_) {
        Intrinsics.checkNotNullParameter(s_, "<this>");
        return IntSerializer.INSTANCE;
    }

    public static final KSerializer z(LongCompanionObject w_) {
        Intrinsics.checkNotNullParameter(w_, "<this>");
        return LongSerializer.INSTANCE;
    }
}

package types

import kotlin.reflect.jvm.internal.impl.types.FlexibleType
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.SimpleType

val KotlinType.isFlexible: Boolean get() = unwrap() is FlexibleType

val KotlinType.asFlexibleType: FlexibleType get() = unwrap() as FlexibleType

/**
 * A type that is not flexible is returned as both its own lower and upper bound.
 */
fun KotlinType.lowerIfFlexible(): SimpleType = when (val type = unwrap()) {
    is FlexibleType -> type.getLowerBound()
    is SimpleType -> type
    else -> throw NoWhenBranchMatchedException()
}

fun KotlinType.upperIfFlexible(): SimpleType = when (val type = unwrap()) {
    is FlexibleType -> type.getUpperBound()
    is SimpleType -> type
    else -> throw NoWhenBranchMatchedException()
}

package types

import G9.S_2

val S_2.isFlexible: Boolean get() = a1() is FlexibleType

val S_2.asFlexibleType: FlexibleType get() = a1() as FlexibleType

/**
 * A type that is not flexible is returned as both its own lower and upper bound.
 */
fun S_2.lowerIfFlexible(): SimpleType = when (val type = a1()) {
    is FlexibleType -> type.f1()
    is SimpleType -> type
}

fun S_2.upperIfFlexible(): SimpleType = when (val type = a1()) {
    is FlexibleType -> type.g1()
    is SimpleType -> type
}

package reflect

import kotlin.reflect.KClass

/**
 * Casts the given [value] to this [KClass] instance or throws a [ClassCastException] if the
 * value cannot be cast to this type.
 */
public fun <T : Any> KClass<T>.castValue(value: Any?): T {
    // A null value fails isInstance, so null always throws here.
    if (!isInstance(value)) {
        throw ClassCastException("Value cannot be cast to $qualifiedName")
    }

    return value as T
}

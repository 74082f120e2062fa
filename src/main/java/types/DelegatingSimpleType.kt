package types

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.TypeAttributes
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner

/** A [SimpleType] that forwards its members to [delegate]. */
abstract class DelegatingSimpleType : SimpleType() {
    abstract fun delegate(): SimpleType

    abstract fun replaceDelegate(delegate: SimpleType): DelegatingSimpleType

    override fun getArguments() = delegate().getArguments()

    override fun getAttributes(): TypeAttributes = delegate().getAttributes()

    override fun getConstructor(): TypeConstructor = delegate().getConstructor()

    override fun isMarkedNullable(): Boolean = delegate().isMarkedNullable()

    override fun getMemberScope(): MemberScope = delegate().getMemberScope()

    /**
     * The refined delegate is cast to SimpleType and rewrapped through replaceDelegate, so the
     * subclass keeps its own wrapper.
     */
    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): SimpleType =
        replaceDelegate(kotlinTypeRefiner.refineType(delegate()) as SimpleType)
}

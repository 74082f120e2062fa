package types

import G9.r0_2
import G9.v0_2
import H9.g_2
import adapter.k_2

/** A [SimpleType] that forwards its members to [delegate]. */
abstract class DelegatingSimpleType : SimpleType() {
    abstract fun delegate(): SimpleType

    abstract fun replaceDelegate(delegate: SimpleType): DelegatingSimpleType

    override fun V0() = delegate().V0()

    override fun W0(): r0_2 = delegate().W0()

    override fun X0(): v0_2 = delegate().X0()

    override fun Y0(): Boolean = delegate().Y0()

    override fun t(): k_2 = delegate().t()

    /**
     * The refined delegate is cast to SimpleType and rewrapped through replaceDelegate, so the
     * subclass keeps its own wrapper.
     */
    override fun Z0(kotlinTypeRefiner: g_2): SimpleType =
        replaceDelegate(kotlinTypeRefiner.h_5(delegate()) as SimpleType)
}

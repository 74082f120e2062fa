/*
 * Relays each lifecycle event to an Rx emitter as a LifecycleEvent, then completes and unregisters
 * on destroy or after disposal.
 */
package jalmelia.coupon.tools.extensions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.core.ObservableEmitter
import zy.LifecycleEvent

private class LifecycleEventRelay : LifecycleEventObserver {
    /**
     * Both fields must be assigned before registration, because the first callback reads them.
     */
    lateinit var emitter: ObservableEmitter<LifecycleEvent>
    lateinit var lifecycle: Lifecycle

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (!emitter.isDisposed) {
            emitter.onNext(LifecycleEvent(owner = source, event = event))

            if (event == Lifecycle.Event.ON_DESTROY) {
                emitter.onComplete()
                lifecycle.removeObserver(this)
            }
        } else {
            // Disposal is noticed only at the next event, which then unregisters.
            lifecycle.removeObserver(this)
        }
    }
}

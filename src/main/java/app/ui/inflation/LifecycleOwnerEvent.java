/*
 * Value pair of a lifecycle owner and one lifecycle event, with equality and hashing over both
 * fields.
 */
package app.ui.inflation;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import kotlin.jvm.internal.Intrinsics;

public final class LifecycleOwnerEvent {
    public final LifecycleOwner owner;
    public final Lifecycle.Event event;

    public LifecycleOwnerEvent(LifecycleOwner owner, Lifecycle.Event event) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(event, "event");

        this.owner = owner;
        this.event = event;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LifecycleOwnerEvent)) return false;
        LifecycleOwnerEvent lifecycleOwnerEvent = (LifecycleOwnerEvent) o;
        if (!Intrinsics.areEqual(owner, lifecycleOwnerEvent.owner)) return false;
        // Lifecycle.Event is an enum, so an identity comparison is exact equality here.
        if (event != lifecycleOwnerEvent.event) return false;
        return true;
    }

    public int hashCode() {
        // Example: an owner hash of 5 and an event hash of 7 give 5*31+7 = 162. Both fields are
        // checked non-null in the constructor, so no null handling is needed.
        return this.owner.hashCode() * 31 + this.event.hashCode();
    }

    public String toString() {
        return "LifecycleOwnerEvent(owner=" + this.owner + ", event=" + this.event + ")";
    }
}

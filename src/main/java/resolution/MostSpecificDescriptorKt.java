/*
 * Picks, from a collection of callable member descriptors, the one whose visibility ranks highest,
 * in a single pass that keeps the earliest descriptor on ties.
 */
package resolution;

import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities;

public abstract class MostSpecificDescriptorKt {
    public static final CallableMemberDescriptor mostSpecificDescriptor(Collection descriptors) {
        Intrinsics.checkNotNullParameter(descriptors, "descriptors");
        descriptors.isEmpty();
        CallableMemberDescriptor classDescriptor = null;
        // Ties, and pairs for which compare returns null, keep the current pick, so the earliest
        // of several equally visible descriptors is returned.
        for (Object next : (Iterable)descriptors) {
            if (classDescriptor == null) {
                classDescriptor = (CallableMemberDescriptor)next;
            } else {
                // Replaces the current pick only when the next one ranks strictly higher.
                Integer num = DescriptorVisibilities.compare(classDescriptor.getVisibility(), ((CallableMemberDescriptor)next).getVisibility());
                if (num != null && num.intValue() < 0) {
                    classDescriptor = (CallableMemberDescriptor)next;
                }
            }
        }
        // An empty collection leaves the pick null, so this check throws instead of returning
        // null.
        Intrinsics.checkNotNull(classDescriptor);
        return classDescriptor;
    }
}

package resolution;

import java.util.Collection;

import P8.b_2;

import z8.t_2;

public abstract class MostSpecificDescriptorKt {
    /**
     * The earliest of equally ranked descriptors wins; a null or zero comparison keeps the current
     * pick.
     */
    public static final b_2 mostSpecificDescriptor(Collection descriptors) {
        t_2.g(descriptors, "descriptors");
        descriptors.isEmpty();
        b_2 classDescriptor = null;
        for (Object next : (Iterable)descriptors) {
            if (classDescriptor == null) {
                classDescriptor = (b_2)next;
            } else {
                // Replaces the current pick only when the next one ranks strictly higher.
                Integer num = P8.t_2.d(classDescriptor.f(), ((b_2)next).f());
                if (num != null && num.intValue() < 0) {
                    classDescriptor = (b_2)next;
                }
            }
        }
        // Null here only when descriptors is empty.
        t_2.d(classDescriptor);
        return classDescriptor;
    }
}

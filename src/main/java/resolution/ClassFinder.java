/*
 * Declares a lookup that returns one class descriptor for a given module.
 */
package resolution;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;

public interface ClassFinder {
    ClassDescriptor findClass(ModuleDescriptor coroutineContext);
}

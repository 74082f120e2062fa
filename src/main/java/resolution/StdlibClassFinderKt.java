/*
 * Gives each module the class finder registered under a shared capability key, or an empty finder
 * when the module has none.
 */
package resolution;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleCapability;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;

public abstract class StdlibClassFinderKt {
    public static final ModuleCapability stdlibClassFinderKey;

    static {
        String stdlibClassFinderKey2 = "StdlibClassFinder";
        stdlibClassFinderKey = new ModuleCapability(stdlibClassFinderKey2);
    }

    public static final ClassFinder stdlibClassFinder(ModuleDescriptor coroutineContext) {
        Intrinsics.checkNotNullParameter(coroutineContext, "<this>");
        // The capability value is cast to ClassFinder, so anything else stored under this key
        // fails here with a ClassCastException.
        ClassFinder classFinder = (ClassFinder) coroutineContext.getCapability(stdlibClassFinderKey);
        if (classFinder != null) {
            return classFinder;
        }
        // Falls back to the empty finder when none is registered.
        return EmptyClassFinder.INSTANCE;
    }
}

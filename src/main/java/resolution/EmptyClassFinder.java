package resolution;

import kotlin.jvm.internal.Intrinsics;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.FindClassInModuleKt;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.name.StandardClassIds;

/**
 * The finder that stdlibClassFinder falls back to when the module registers none. It holds no
 * state of its own: like kotlin-reflect's own fallback (CliStdlibClassFinderImpl), it looks the
 * standard library's kotlin.enums.EnumEntries class up across the module's dependencies, and
 * gives null when no dependency declares it.
 */
public final class EmptyClassFinder implements ClassFinder {
    public static final EmptyClassFinder INSTANCE = new EmptyClassFinder();

    private EmptyClassFinder() {
    }

    @Override
    public ClassDescriptor findClass(ModuleDescriptor coroutineContext) {
        Intrinsics.checkNotNullParameter(coroutineContext, "moduleDescriptor");
        return FindClassInModuleKt.findClassAcrossModuleDependencies(coroutineContext, StandardClassIds.INSTANCE.getEnumEntries());
    }
}

package resolution;

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleCapability;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;

import kotlin.reflect.jvm.internal.impl.resolve.ResolutionAnchorProvider;

import kotlin.jvm.internal.Intrinsics;

public abstract class ResolutionAnchorKt {
    /**
     * Shared key that requireResolutionAnchor passes to getCapability when looking up the provider.
     */
    public static final ModuleCapability resolutionAnchorKey = new ModuleCapability("ResolutionAnchorProvider");

    public static final ModuleDescriptor requireResolutionAnchor(ModuleDescriptor coroutineContext) {
        Intrinsics.checkNotNullParameter(coroutineContext, "<this>");
        // The capability is looked up, but no anchor is ever returned.
        ResolutionAnchorProvider provider = (ResolutionAnchorProvider) coroutineContext.getCapability(resolutionAnchorKey);
        return null;
    }
}

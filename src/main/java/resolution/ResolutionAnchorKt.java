package resolution;

import P8.G_2;
import P8.H_2;

import e.z_2;

import z8.t_2;

public abstract class ResolutionAnchorKt {
    /**
     * Shared key that requireResolutionAnchor passes to b0 when looking up the provider.
     */
    public static final G_2 resolutionAnchorKey = new G_2("ResolutionAnchorProvider");

    public static final H_2 requireResolutionAnchor(H_2 coroutineContext) {
        t_2.g(coroutineContext, "<this>");
        // The capability is looked up, but no anchor is ever returned.
        z_2.a(coroutineContext.b0(resolutionAnchorKey));
        return null;
    }
}

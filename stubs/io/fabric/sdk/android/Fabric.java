/*
 * Stand-in for Fabric (io.fabric.sdk.android:fabric), which no registry serves. Plain stand-in:
 * Fabric.with keeps the kits it is given; none of them talks to a server.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Fabric {
    private static volatile Fabric singleton;

    private final Context context;
    private final Map<String, Kit> kits;

    Fabric(Context context, Map<String, Kit> kits) {
        this.context = context;
        this.kits = Collections.unmodifiableMap(kits);
    }

    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            synchronized (Fabric.class) {
                if (singleton == null) {
                    if (context == null) {
                        throw new IllegalArgumentException("Context must not be null.");
                    }
                    Map<String, Kit> map = new LinkedHashMap<>();
                    for (Kit kit : kits) {
                        map.put(kit.getIdentifier(), kit);
                    }
                    singleton = new Fabric(context.getApplicationContext(), map);
                }
            }
        }
        return singleton;
    }
}

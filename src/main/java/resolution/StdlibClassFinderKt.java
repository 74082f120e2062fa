package resolution;

import P8.G_2;
import P8.H_2;

import z8.t_2;

public abstract class StdlibClassFinderKt {
    public static final G_2 stdlibClassFinderKey;

    static {
        String stdlibClassFinderKey2 = "StdlibClassFinder";
        stdlibClassFinderKey = new G_2(stdlibClassFinderKey2);
    }

    /**
     * Never returns null.
     */
    public static final ClassFinder stdlibClassFinder(H_2 coroutineContext) {
        t_2.g(coroutineContext, "<this>");
        // Whatever is stored under this key must be a ClassFinder, or this cast throws.
        ClassFinder classFinder = (ClassFinder) coroutineContext.b0(stdlibClassFinderKey);
        if (classFinder != null) {
            return classFinder;
        }
        // Falls back to the empty finder when none is registered.
        return EmptyClassFinder.INSTANCE;
    }
}

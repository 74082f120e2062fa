/*
 * Applies a function to each array element in index order and ignores its return value; null
 * elements are passed through as they are.
 */
package app.ui.inflation;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public abstract class ArrayExtensions {
    public static final void forEachElement(Object[] objs, Function1 func) {
        Intrinsics.checkNotNullParameter(objs, "objects");
        Intrinsics.checkNotNullParameter(func, "func");

        for (Object o : objs) {
            func.invoke(o);
        }
    }
}

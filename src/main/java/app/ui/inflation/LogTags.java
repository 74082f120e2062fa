/*
 * Builds a log tag for an object. A LogTag annotation on its class supplies the tag text,
 * optionally followed by the class name in brackets; otherwise the class's simple name is used.
 */
package app.ui.inflation;

import android.os.Build;

import annotations.LogTag;

import kotlin.jvm.internal.Intrinsics;

public abstract class LogTags {
  public static final String tagOf(Object owner) {
    Intrinsics.checkNotNullParameter(owner, "<this>");

    // getDeclaredAnnotation needs API level 24, so older devices always fall back to the simple
    // name.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && owner.getClass().isAnnotationPresent(LogTag.class)) {
      LogTag annotation = owner.getClass().getDeclaredAnnotation(LogTag.class);
      String result;
      if (annotation != null) {

        String tagText = annotation.tag();
        String className = "["+owner.getClass().getSimpleName()+"]";
        String includeClassName = annotation.includeClassName() ? className : "";
        // Example: tag "Net" with includeClassName on, for class Loader, gives "Net[Loader]"; with
        // it off, the result is just "Net".
        String tagAndClass = tagText+includeClassName;

        if (tagAndClass != null) {
            result = tagAndClass;
        } else {
          result = owner.getClass().getSimpleName();
          Intrinsics.checkNotNullExpressionValue(result, "getSimpleName(...)");
        }
      } else {
        result = owner.getClass().getSimpleName();
        Intrinsics.checkNotNullExpressionValue(result, "getSimpleName(...)");
      }
      return result;
    }

    String simpleName = owner.getClass().getSimpleName();
    Intrinsics.checkNotNullExpressionValue(simpleName, "getSimpleName(...)");
    return simpleName;
  }
}

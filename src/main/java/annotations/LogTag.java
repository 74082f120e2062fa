package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The log tag of the class it marks; read at run time by {@code app.ui.inflation.LogTags.tagOf},
 * which appends "[SimpleName]" when includeClassName is set.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LogTag {
    String tag();

    boolean includeClassName() default false;
}

package base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The layout of a ToolbarActivity (or a list fragment): value is the layout set as content view,
 * toolbarId the Toolbar in it that becomes the action bar, toolbarTitle its title (a string
 * resource) and toolbarMenuRes the menu inflated into it; 0 means none.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ToolbarActivityLayout {
    int value();

    int toolbarId() default 0;

    int toolbarTitle() default 0;

    int toolbarMenuRes() default 0;
}

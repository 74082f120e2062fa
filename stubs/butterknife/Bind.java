/*
 * ButterKnife 7's field annotation, part of the ButterKnife join (see ButterKnife.java): the fields
 * that the tree's `$$ViewBinder` classes fill carry it. The served ButterKnife 8 names it BindView.
 */
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Bind {
    int[] value();
}

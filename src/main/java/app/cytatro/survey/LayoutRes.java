/*
 * A single static integer identifier for a layout entry, in an abstract holder.
 */
package app.cytatro.survey;

public abstract class LayoutRes {
    public static final int activity_surveys = 0x7f0d003f;
}

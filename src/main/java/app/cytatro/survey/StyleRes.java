/*
 * A single static integer identifier for a theme style, in an abstract holder.
 */
package app.cytatro.survey;

public abstract class StyleRes {
    public static final int CytaTroTheme = 0x7f140136;
}

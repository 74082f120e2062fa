/*
 * Static integer identifiers for dimension entries, grouped in an abstract constant-holder class.
 */
package app.cytatro.survey;

public abstract class DimenRes {
    public static final int big_padding = 0x7f0702f0;
    public static final int elevation = 0x7f070369;
    public static final int header_text = 0x7f07037a;
    public static final int normal_padding = 0x7f07069f;
}

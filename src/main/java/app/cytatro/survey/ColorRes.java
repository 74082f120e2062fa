/*
 * Static integer identifiers for color entries, grouped in an abstract constant-holder class.
 */
package app.cytatro.survey;

public abstract class ColorRes {
    public static final int background = 0x7f060023;
    public static final int darker_background = 0x7f060061;
    public static final int default_toolbar = 0x7f06006c;
    public static final int main_text = 0x7f06025f;
}

/*
 * Static integer identifiers for view entries, grouped in an abstract constant-holder class, one
 * value per name.
 */
package app.cytatro.survey;

public abstract class IdRes {
    public static final int back_image = 0x7f0a008c;
    public static final int toolbar = 0x7f0a0586;
    public static final int toolbar_title_text = 0x7f0a0589;
    public static final int web_view = 0x7f0a05d0;
    public static final int web_views_container = 0x7f0a05d1;
}

package jalmelia.coupon.activity;

import com.cocosw.favor.Default;
import com.cocosw.favor.Favor;

/**
 * Whether the birthdays screen still shows its one-time intro (a Favor preference, read through
 * FavorAdapter). It reads true until the screen writes false.
 */
public interface IntroPreferences {

    @Default("true")
    @Favor("birthdays_show_intro")
    boolean shouldShowIntro();

    @Favor("birthdays_show_intro")
    void setShowIntro(final boolean value);
}

/*
 * Maps a page address to one of a fixed set of singleton page markers, each holding the address
 * prefix it stands for. Companion.fromUrl tests an incoming address against the login, weekly ad
 * and home prefixes in that order and falls back to UnknownPage when none of them matches.
 */
package app.cvs.scripts;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class PageUrl {
    public final String url;

    public final String getUrl() {
        return this.url;
    }

    public PageUrl(String url) {
        this.url = url;
    }

    /**
     * The marker argument is ignored; this constructor only forwards to the one-argument
     * constructor, and the nested singletons call it with null.
     */
    public PageUrl(String url, DefaultConstructorMarker marker) {
        this(url);
    }

    public static final class LoginPage extends PageUrl {
        public static final LoginPage INSTANCE = new LoginPage();

        public LoginPage() {
            super("https://www.cvs.com/account/login", null);
        }
    }

    public static final class HomePage extends PageUrl {
        public static final HomePage INSTANCE = new HomePage();

        public HomePage() {
            super("https://www.cvs.com/", null);
        }
    }

    public static final class UnknownPage extends PageUrl {
        public static final UnknownPage INSTANCE = new UnknownPage();

        public UnknownPage() {
            super("", null);
        }
    }

    public static final Companion Companion = new Companion(null);

    public static final class WeeklyAdPage extends PageUrl {
        public static final WeeklyAdPage INSTANCE = new WeeklyAdPage();

        public WeeklyAdPage() {
            super("https://www.cvs.com/weeklyad/pageview", null);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The home prefix is itself a prefix of both other addresses, so it is checked last;
         * otherwise a login address would resolve to HomePage. Matching is case-sensitive, and an
         * address starting with none of the three prefixes yields UnknownPage.
         */
        public final PageUrl fromUrl(String url) {
            PageUrl pageUrl = UnknownPage.INSTANCE;
            if (StringsKt.startsWith(url, LoginPage.INSTANCE.getUrl(), false)) {
                pageUrl = LoginPage.INSTANCE;
            } else if (StringsKt.startsWith(url, WeeklyAdPage.INSTANCE.getUrl(), false)) {
                pageUrl = WeeklyAdPage.INSTANCE;
            } else if (StringsKt.startsWith(url, HomePage.INSTANCE.getUrl(), false)) {
                pageUrl = HomePage.INSTANCE;
            }
            return pageUrl;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

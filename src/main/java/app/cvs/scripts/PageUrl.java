package app.cvs.scripts;

import T9.t_2;

import z8.k_2;

/**
 * Each subclass is a singleton holding one fixed address, and fromUrl maps a url back to one of
 * those singletons.
 */
public abstract class PageUrl {
    public final String url;

    public final String getUrl() {
        return this.url;
    }

    public PageUrl(String url) {
        this.url = url;
    }

    /**
     * The marker argument is ignored, and every subclass passes null.
     */
    public PageUrl(String url, k_2 marker) {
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
         * Checks run in the order login, weekly ad, home. The home address is the start of both
         * other addresses, so it is tested last. A url matching none of the three yields
         * UnknownPage.
         */
        public final PageUrl fromUrl(String url) {
            PageUrl pageUrl = UnknownPage.INSTANCE;
            if (t_2.G(url, LoginPage.INSTANCE.getUrl(), false, 2, null)) {
                pageUrl = LoginPage.INSTANCE;
            } else if (t_2.G(url, WeeklyAdPage.INSTANCE.getUrl(), false, 2, null)) {
                pageUrl = WeeklyAdPage.INSTANCE;
            } else if (t_2.G(url, HomePage.INSTANCE.getUrl(), false, 2, null)) {
                pageUrl = HomePage.INSTANCE;
            }
            return pageUrl;
        }

        public Companion(k_2 marker) {
            this();
        }
    }
}

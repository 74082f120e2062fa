/*
 * Maps a URL onto one of four singleton Site subclasses, each holding a fixed URL, by checking
 * which known URL the given one begins with. findSite tries the sign-in URL, then the coupons URL,
 * then the home URL, and returns UnknownSite when none of them is a prefix.
 */
package site.login;

import kotlin.text.StringsKt;

public abstract class Site {

    /**
     * Stateless holder for findSite; callers reach it through this single instance.
     */
    public static final Companion Companion = new Companion();
    public final String url;

    public Site(String url) {
        this.url = url;
    }

    public final String getUrl() {
        return this.url;
    }

    public static final class HomeSite extends Site {
        public static final HomeSite INSTANCE = new HomeSite();
        public HomeSite() {

            super("https://www.taltelin.com");
        }
    }


    public static final class CouponsSite extends Site {
        public static final CouponsSite INSTANCE = new CouponsSite();
        public CouponsSite() {
            super("https://www.taltelin.com/savings/cl/coupons");
        }

    }


    public static final class SignInSite extends Site {
        public static final SignInSite INSTANCE = new SignInSite();
        public SignInSite() {
            super("https://www.taltelin.com/signin");
        }
    }


    public static final class UnknownSite extends Site {
        public static final UnknownSite INSTANCE = new UnknownSite();
        public UnknownSite() {
            super("");
        }
    }

    public static final class Companion {
        public Companion() {
        }

        // Checks the most specific site first, since the home URL is a prefix of the others.
        public final Site findSite(String url) {
            Site site = SignInSite.INSTANCE;
            // The match is case-sensitive (ignoreCase is false), so a URL that differs only in
            // letter case fails this check and falls through to the next one, possibly all the way
            // to UnknownSite.
            if (!StringsKt.startsWith(url, site.getUrl(), false)) {
                site = CouponsSite.INSTANCE;
                if (!StringsKt.startsWith(url, site.getUrl(), false)) {
                    site = HomeSite.INSTANCE;
                    if (!StringsKt.startsWith(url, site.getUrl(), false)) {
                        // Reached for any URL that does not begin with the home URL, including
                        // URLs on other hosts.
                        site = UnknownSite.INSTANCE;
                    }
                }
            }
            return site;
        }
    }
}

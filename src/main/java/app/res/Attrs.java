/*
 * Holds attribute resource ids as int constants for code that looks up attributes by id.
 */
package app.res;

/**
 * Attribute resource ids.
 */
public abstract class Attrs {
    /**
     * A blank final assigned in the static block, so unlike the initialized fields it is not a
     * compile-time constant; other classes read it from this class at run time, which initializes
     * the class.
     */
    public static final int alpha;
    public static final int font = 2130969306;
    public static final int fontProviderAuthority = 2130969308;
    public static final int fontProviderCerts = 2130969309;
    public static final int fontProviderFetchStrategy = 2130969310;
    public static final int fontProviderFetchTimeout = 2130969311;
    public static final int fontProviderPackage = 2130969312;
    public static final int fontProviderQuery = 2130969313;
    public static final int fontProviderSystemFontFamily = 2130969314;
    public static final int fontStyle = 2130969315;
    public static final int fontVariationSettings = 2130969316;
    public static final int fontWeight = 2130969317;
    public static final int lStar;
    public static final int nestedScrollViewStyle;
    public static final int queryPatterns = 2130969939;
    public static final int shortcutMatchRequired = 2130970117;
    public static final int ttcIndex = 2130970489;

    static {
        alpha = 2130968633;
        lStar = 2130969449;
        nestedScrollViewStyle = 2130969815;
    }
}

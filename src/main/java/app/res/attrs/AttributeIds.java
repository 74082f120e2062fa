/*
 * Holds attribute resource ids as named int constants so code can refer to them by name.
 */
package app.res.attrs;

public abstract class AttributeIds {
    public static final int alpha = 2130968633;
    /**
     * Every other field is a compile-time constant that callers inline. This field gets its value
     * in the static initializer instead, so it is not a constant expression and is read from this
     * class at run time.
     */
    public static final int drawerLayoutStyle;
    public static final int elevation = 2130969160;
    public static final int font = 2130969306;
    public static final int fontProviderAuthority = 2130969308;
    public static final int fontProviderCerts = 2130969309;
    public static final int fontProviderFetchStrategy = 2130969310;
    public static final int fontProviderFetchTimeout = 2130969311;
    public static final int fontProviderPackage = 2130969312;
    public static final int fontProviderQuery = 2130969313;
    public static final int fontStyle = 2130969315;
    public static final int fontVariationSettings = 2130969316;
    public static final int fontWeight = 2130969317;
    public static final int ttcIndex = 2130970489;

    static {
        drawerLayoutStyle = 2130969146;
    }
}

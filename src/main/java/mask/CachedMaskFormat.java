/*
 * Builds mask formats from normalized format strings and caches them in a static map keyed by that
 * normalized string, so equal formats share one instance.
 */
package mask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mask.model.CaretString;

/**
 * Mask format whose instances are kept in a cache to make them reusable.
 */
public final class CachedMaskFormat extends MaskFormat {

    public static final Factory FACTORY = new Factory();

    public static final Map cache = new HashMap<>();

    public CachedMaskFormat(String format, List customNotations) {
        super(FormatNormalizer.normalize(format), customNotations);
    }


    public static final Map getCache() {
        return cache;
    }

    @Override
    public MaskFormat.MaskResult applyMask(CaretString text) {
        // The text is inverted before the superclass applies the mask, and the result is restored
        // afterwards.
        return super.applyMask(text.inverted()).restored();
    }

    @Override
    public CaretCursor createResult(CaretString text) {
        return new CaretAtEnd(text);
    }

    public static final class Factory {
        public Factory() {}

        public final CachedMaskFormat getOrCreate(String format, List customNotations) {
            // Only the normalized format is the key; on a hit the customNotations argument is not
            // used.
            CachedMaskFormat cached = (CachedMaskFormat) CachedMaskFormat.getCache().get(FormatNormalizer.normalize(format));
            if (cached == null) {
                cached = new CachedMaskFormat(format, customNotations);
                CachedMaskFormat.getCache().put(FormatNormalizer.normalize(format), cached);
            }
            return cached;
        }
    }
}

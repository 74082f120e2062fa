/*
 * Decorates a suggestion cursor so the icon column of each row can hold a drawable resource id,
 * found through the store that matches the row's text. The constructor walks every row once, maps
 * each text to a resource id, then moves back to the first row. After that, getString swaps in the
 * id for the icon column, and every other call goes straight to the wrapped cursor, which also
 * owns the position. A store map is loaded into a static cache shared by all instances, and a
 * feature flag decides whether the provider wraps at all.
 */
package jalmelia.coupon.provider;

import app.data.CouponUtils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.featureflag.BoolFlag;
import app.featureflag.FeatureParamsKt;

import jalmelia.coupon.model.Store;

/**
 * Wraps a search cursor (for autocomplete) and it will provide icon ids (matching store names),
 * which Android will try to use by default to fill the autocomplete icon area.
 */
public final class WrappedSearchCursor implements Cursor {

    /**
     * A single shared instance through which callers check the feature flag.
     */
    public static final Companion companion = new Companion();
    /**
     * Raw reference to the store map, which is looked up by lowercased name. The first constructor
     * that finds it empty fills it, and nothing in this class clears it, so later cursors reuse
     * that map.
     */
    public static final AtomicReference storeIconCache = new AtomicReference<>();

    public final Cursor delegate;
    public final Context context;
    /**
     * Maps suggestion text to a resource id held as a string; rows without a matching drawable get
     * no entry, and equal texts share one entry.
     */
    public final Map<String, String> suggestionIcons;
    public final int iconColumnIndex;
    public final int textColumnIndex;

    public WrappedSearchCursor(Cursor delegate, Context context) {
        this.delegate = delegate;
        this.context = context;
        this.suggestionIcons = new HashMap<>();
        // Columns are looked up by the literal names SearchManager uses for its first text and
        // icon columns, so the wrapped cursor must project both.
        this.iconColumnIndex = delegate.getColumnIndex("suggest_icon_1");
        this.textColumnIndex = delegate.getColumnIndex("suggest_text_1");

        if (storeIconCache.get() == null) {
            storeIconCache.set(CouponUtils.getStoreMap(context, false));
        }

        Map storeMap = (Map) storeIconCache.get();

        // moveToFirst returns false on an empty cursor, so no row is read and the map stays empty.
        if (delegate.moveToFirst()) {
            do {
                String text = this.delegate.getString(this.textColumnIndex);
                String iconId = resolveIconId(text, storeMap);
                if (iconId != null) {
                    this.suggestionIcons.put(text, iconId);
                }
            } while (this.delegate.moveToNext());
        }
        // Rewinds to the first row, because the scan leaves the position past the last row, where
        // a consumer could read nothing.
        this.delegate.moveToFirst();
    }

    /**
     * Lowercases the text with the default locale, looks up the store, and treats the store's URL
     * as a drawable resource name in this package. getIdentifier returns 0 when no such drawable
     * exists, and null is returned then. For example, the text Corner Shop gives the key corner
     * shop, and a store URL naming a drawable with id 2131230786 yields the string 2131230786.
     */
    public final String resolveIconId(String text, Map storeMap) {
        Locale locale = Locale.getDefault();
        String lowerCase = text.toLowerCase(locale);

        Store store = (Store) storeMap.get(lowerCase);
        String url = store != null ? store.getUrl() : null;

        if (url != null) {
            int identifier = this.context.getResources().getIdentifier(url, "drawable", this.context.getPackageName());
            if (identifier != 0) {
                return String.valueOf(identifier);
            }
        }
        return null;
    }

    @Override
    public String getString(int i) {
        // Only the icon column is rewritten, and the lookup uses the current row's text, so it
        // follows whatever row the delegate is on. Without a mapped id, the delegate's own icon
        // value is returned.
        if (i == this.iconColumnIndex) {
            String text = this.delegate.getString(this.textColumnIndex);
            String iconId = this.suggestionIcons.get(text);
            return iconId == null ? this.delegate.getString(i) : iconId;
        }
        return this.delegate.getString(i);
    }

    @Override
    public void close() {
        // The wrapper owns the wrapped cursor, so closing the wrapper closes that cursor too.
        this.delegate.close();
    }

    @Override
    public void copyStringToBuffer(int i, CharArrayBuffer charArrayBuffer) {
        this.delegate.copyStringToBuffer(i, charArrayBuffer);
    }

    @Override
    public void deactivate() {
        this.delegate.deactivate();
    }

    @Override
    public byte[] getBlob(int i) {
        return this.delegate.getBlob(i);
    }

    @Override
    public int getColumnCount() {
        return this.delegate.getColumnCount();
    }

    @Override
    public int getColumnIndex(String str) {
        return this.delegate.getColumnIndex(str);
    }

    @Override
    public int getColumnIndexOrThrow(String str) {
        return this.delegate.getColumnIndexOrThrow(str);
    }

    @Override
    public String getColumnName(int i) {
        return this.delegate.getColumnName(i);
    }

    @Override
    public String[] getColumnNames() {
        return this.delegate.getColumnNames();
    }

    @Override
    public int getCount() {
        return this.delegate.getCount();
    }

    @Override
    public double getDouble(int i) {
        return this.delegate.getDouble(i);
    }

    @Override
    public Bundle getExtras() {
        return this.delegate.getExtras();
    }

    @Override
    public float getFloat(int i) {
        return this.delegate.getFloat(i);
    }

    @Override
    public int getInt(int i) {
        return this.delegate.getInt(i);
    }

    @Override
    public long getLong(int i) {
        return this.delegate.getLong(i);
    }

    @Override
    public Uri getNotificationUri() {
        return this.delegate.getNotificationUri();
    }

    @Override
    public int getPosition() {
        return this.delegate.getPosition();
    }

    @Override
    public short getShort(int i) {
        return this.delegate.getShort(i);
    }

    @Override
    public int getType(int i) {
        return this.delegate.getType(i);
    }

    @Override
    public boolean getWantsAllOnMoveCalls() {
        return this.delegate.getWantsAllOnMoveCalls();
    }

    @Override
    public boolean isAfterLast() {
        return this.delegate.isAfterLast();
    }

    @Override
    public boolean isBeforeFirst() {
        return this.delegate.isBeforeFirst();
    }

    @Override
    public boolean isClosed() {
        return this.delegate.isClosed();
    }

    @Override
    public boolean isFirst() {
        return this.delegate.isFirst();
    }

    @Override
    public boolean isLast() {
        return this.delegate.isLast();
    }

    @Override
    public boolean isNull(int i) {
        return this.delegate.isNull(i);
    }

    /**
     * Position lives only in the delegate, and every move method forwards to it, so the wrapper
     * keeps no row state besides the icon map.
     */
    @Override
    public boolean move(int i) {
        return this.delegate.move(i);
    }

    @Override
    public boolean moveToFirst() {
        return this.delegate.moveToFirst();
    }

    @Override
    public boolean moveToLast() {
        return this.delegate.moveToLast();
    }

    @Override
    public boolean moveToNext() {
        return this.delegate.moveToNext();
    }

    @Override
    public boolean moveToPosition(int i) {
        return this.delegate.moveToPosition(i);
    }

    @Override
    public boolean moveToPrevious() {
        return this.delegate.moveToPrevious();
    }

    @Override
    public void registerContentObserver(ContentObserver contentObserver) {
        this.delegate.registerContentObserver(contentObserver);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        this.delegate.registerDataSetObserver(dataSetObserver);
    }

    @Override
    public boolean requery() {
        return delegate.requery();
    }

    @Override
    public Bundle respond(Bundle bundle) {
        return delegate.respond(bundle);
    }

    @Override
    public void setExtras(Bundle bundle) {
        delegate.setExtras(bundle);
    }

    @Override
    public void setNotificationUri(ContentResolver contentResolver, Uri uri) {
        delegate.setNotificationUri(contentResolver, uri);
    }

    @Override
    public void unregisterContentObserver(ContentObserver contentObserver) {
        delegate.unregisterContentObserver(contentObserver);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        delegate.unregisterDataSetObserver(dataSetObserver);
    }

    public static final class Companion {
        public Companion() {}

        /**
         * Asks the feature flag library about WrappedCursorFlag, which supplies the key and a
         * default of true.
         */
        public final boolean isWrappedCursorEnabled(Context context) {
            return FeatureParamsKt.isEnabled(WrappedCursorFlag.INSTANCE, context);
        }

        public static final class WrappedCursorFlag implements BoolFlag {
            public static final WrappedCursorFlag INSTANCE = new WrappedCursorFlag();

            public static final String KEY = "android_use_wrapped_search_suggestion_cursor";

            public static final boolean DEFAULT_VALUE = true;

            @Override
            public Boolean getDefaultValue() {
                return DEFAULT_VALUE;
            }

            @Override
            public Boolean retrieveDefault(Context context) {
                // Delegates to the interface's own default lookup, which BoolFlag exposes through
                // DefaultImpls.
                return BoolFlag.DefaultImpls.retrieveDefault(this, context);
            }

            @Override
            public String getKey() {
                return KEY;
            }
        }
    }
}

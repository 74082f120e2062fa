/*
 * Indexes a collection into a LongSparseArray by a long key taken from each element; when two
 * elements share a key, the later one replaces the earlier.
 */
package app.log;

import android.util.LongSparseArray;

import java.util.Collection;

import rx.functions.Func1;

public abstract class SparseArrayUtils {
    public static <T> LongSparseArray<T> indexByLongKey(Collection<T> values, Func1<T, Long> keyExtractor) {
        LongSparseArray<T> array = new LongSparseArray<>();
        for (T value : values) {
            array.put(keyExtractor.call(value).longValue(), value);
        }
        return array;
    }
}

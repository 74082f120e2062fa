/*
 * Mutable pair of objects, compared and hashed by both of their current values.
 */
package app.util;

import androidx.core.util.Pair;

public class Pair2 {
    public Object first;
    public Object second;

    /**
     * Null-safe comparison: two nulls are equal, and a null never equals a non-null.
     */
    public static boolean equal(Object a, Object b) {
        return a == b || a != null && a.equals(b);
    }

    public void setValues(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Pair2)) {
            return false;
        }
        Pair2 pair = (Pair2) other;
        return equal(pair.first, this.first) && equal(pair.second, this.second);
    }

    @Override
    public int hashCode() {
        Object first = this.first;
        int i = 0;
        int hashCode = first == null ? 0 : first.hashCode();
        if (this.second != null) {
            i = this.second.hashCode();
        }
        // XOR of the two hashes, with null counted as 0. For example, hashes 5 and 3 give 6, and
        // swapping first and second gives the same hash.
        return hashCode ^ i;
    }

    @Override
    public String toString() {
        return "Pair{" + this.first + " " + this.second + "}";
    }
}

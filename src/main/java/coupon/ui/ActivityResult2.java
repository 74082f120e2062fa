/*
 * Immutable holder for one activity result: a request code, a result code and an Intent that may
 * be null. equals and hashCode both use all three values, so two instances built from the same
 * codes and equal Intents are interchangeable as map keys.
 */
package coupon.ui;

import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityResult2 {
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public ActivityResult2(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public final Intent getData() {
        return this.data;
    }

    public final int getRequestCode() {
        return this.requestCode;
    }

    public final int getResultCode() {
        return this.resultCode;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActivityResult2)) {
            return false;
        }
        ActivityResult2 activityResult2 = (ActivityResult2) other;
        if (this.requestCode != activityResult2.requestCode) {
            return false;
        }
        if (this.resultCode != activityResult2.resultCode) {
            return false;
        }
        // Intrinsics.areEqual treats two null Intents as equal and calls equals otherwise.
        return Intrinsics.areEqual(this.data, activityResult2.data);
    }

    @Override
    public int hashCode() {
        // With requestCode 1, resultCode 2 and no data this gives (31 + 2) * 31 = 1023, and a null
        // Intent adds 0.
        int result = ((this.requestCode * 31) + this.resultCode) * 31;
        Intent intent = this.data;
        return result + (intent == null ? 0 : intent.hashCode());
    }

    @Override
    public String toString() {
        return "ActivityResult(requestCode=" + this.requestCode + ", resultCode=" + this.resultCode + ", data=" + this.data + ')';
    }
}

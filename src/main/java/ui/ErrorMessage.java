/*
 * An error text given either as a string resource id or as a literal string. The constructor
 * rejects the case where both are null. When both are set, the resource id wins in both applyTo
 * and resolveText. equals, hashCode and toString cover both fields.
 */
package ui;

import android.content.Context;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorMessage {
    public final Integer errorResId;
    public final String errorText;

    /**
     * Example: an id of 0 with text "x" sets text from resource 0. A null id with text "x" shows
     * "x".
     */
    public final void applyTo(TextView receiver) {
        Intrinsics.checkNotNullParameter(receiver, "receiver");
        Integer resId = this.errorResId;
        if (resId != null) {
            receiver.setText(resId.intValue());
        } else {
            String text = this.errorText;
            if (text != null) {
                receiver.setText((CharSequence)text);
            }
        }
    }

    public final String resolveText(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String result;
        if (this.errorResId != null) {
            String string = context.getString(this.errorResId.intValue());
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            result = string;
        } else {
            result = this.errorText;
            // This check cannot fail for an object built through the constructor, which makes sure
            // the text is present whenever the id is null.
            Intrinsics.checkNotNull(result);
        }

        return result;
    }

    public ErrorMessage(Integer errorResId, String errorText) {
        super();

        this.errorResId = errorResId;
        this.errorText = errorText;
        if (errorResId == null && errorText == null) {
            throw  new IllegalArgumentException("Either error message or error string res ID must be specified");
        }
    }

    /**
     * Bit 1 of mask drops the id and bit 2 drops the text before the main constructor runs. With
     * mask 1 and text "x", the result holds only the text.
     */
    public ErrorMessage(Integer errorResId, String errorText, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : errorResId, (mask & 2) != 0 ? null : errorText);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ErrorMessage)) {
            return false;
        } else {
            ErrorMessage that = (ErrorMessage)other;
            if (!Intrinsics.areEqual(this.errorResId, that.errorResId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.errorText, that.errorText)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        Integer resId = this.errorResId;
        // The hash is idHash*31 + textHash, with 0 for a null field. For a null id and text "a" it
        // is 0 + 97 = 97.
        int result = (resId == null ? 0 : resId.hashCode())  * 31;
        String text = this.errorText;
        int textHash = text == null ? 0 : text.hashCode();

        return result + textHash;
    }

    @Override
    public String toString() {
        return "ErrorMessage(errorResId=" + this.errorResId + ", errorText=" + this.errorText + ')';
    }
}

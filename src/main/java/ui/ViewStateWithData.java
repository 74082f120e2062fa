/*
 * An immutable screen state made of three visibility flags, an optional error message and an
 * optional payload. The companion factories build the loading, error and success states.
 * applyToViews sets each given view to VISIBLE or GONE from its flag and writes the error text
 * into the error view. equals and hashCode cover all five fields.
 */
package ui;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ViewStateWithData {
    public static final ViewStateWithData.Companion Companion = new ViewStateWithData.Companion((DefaultConstructorMarker)null);
    public final boolean showLoading;
    public final boolean showError;
    public final boolean showContent;
    public final ErrorMessage errorMsg;
    public final Object data;

    /**
     * Mask bit 1 drops the loading view, bit 2 the content view and bit 4 the error view. The
     * marker is ignored.
     */
    public static void applyToViewsWithDefaults(ViewStateWithData state, View loadingView, View contentView, TextView errorView, int mask, Object marker) {

        if ((mask & 1) != 0) {
            loadingView = null;
        }

        if ((mask & 2) != 0) {
            contentView = null;
        }

        if ((mask & 4) != 0) {
            errorView = null;
        }

        state.applyToViews(loadingView, contentView, errorView);
    }

    /**
     * Null views are skipped, so a screen can pass only the views it has. A false flag uses GONE,
     * which frees the view's layout space.
     */
    public final void applyToViews(View loadingView, View contentView, TextView errorView) {
        if (loadingView != null) {
            ViewKt.setVisible(loadingView, this.showLoading);
        }

        if (errorView != null) {
            ViewKt.setVisible((View)errorView, this.showError);
        }

        if (contentView != null) {
            ViewKt.setVisible(contentView, this.showContent);
        }

        // Without an errorMsg, the error view keeps whatever text it had before.
        if (errorView != null && this.errorMsg != null) {
            this.errorMsg.applyTo(errorView);
        }
    }

    public final Object getData() {
        return this.data;
    }

    public final boolean isShowContent() {
        return this.showContent;
    }

    public final boolean isShowLoading() {
        return this.showLoading;
    }

    public ViewStateWithData(boolean showLoading, boolean showError, boolean showContent, ErrorMessage errorMsg, Object data) {
        super();
        this.showLoading = showLoading;
        this.showError = showError;
        this.showContent = showContent;
        this.errorMsg = errorMsg;
        this.data = data;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ViewStateWithData)) {
            return false;
        } else {
            ViewStateWithData that = (ViewStateWithData)other;
            if (this.showLoading != that.showLoading) {
                return false;
            } else if (this.showError != that.showError) {
                return false;
            } else if (this.showContent != that.showContent) {
                return false;
            } else if (!Intrinsics.areEqual(this.errorMsg, that.errorMsg)) {
                return false;
            } else if (!Intrinsics.areEqual(this.data, that.data)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // For the loading state (true, false, false, null, null) this gives 1231*31 + 1237 =
        // 39398, then 39398*31 + 1237 = 1222575, then 1222575*31 = 37899825. Both null terms then
        // add 0, so the final hash is 37899825*31 = 1174894575.
        int result = ((Boolean.hashCode(this.showLoading) * 31 + Boolean.hashCode(this.showError)) * 31
                + Boolean.hashCode(this.showContent)) * 31;
        ErrorMessage error = this.errorMsg;
        result = (result + (error == null ? 0 : error.hashCode())) * 31;

        Object value = this.data;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ViewStateWithData(showLoading=" + this.showLoading + ", showError=" + this.showError + ", showContent=" + this.showContent + ", errorMsg" + "=" + this.errorMsg + ", data=" + this.data + ')';
    }

    /**
     * Mask bits 1, 2 and 4 reset the flags to false, while bits 8 and 16 reset errorMsg and data
     * to null.
     */
    public ViewStateWithData(boolean showLoading, boolean showError, boolean showContent, ErrorMessage errorMsg, Object data, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? false : showLoading,
                (mask & 2) != 0 ? false : showError,
                (mask & 4) != 0 ? false : showContent,
                (mask & 8) != 0 ? null : errorMsg,
                (mask & 16) != 0 ? null : data);
    }

    public static final class Companion {
        public Companion() {
        }

        public final ViewStateWithData success(Object data) {
            // 11 is 1+2+8, so loading, error and errorMsg take their defaults. Only showContent =
            // true and data are kept.
            return new ViewStateWithData(false, false, true, (ErrorMessage)null, data, 11, (DefaultConstructorMarker)null);
        }

        public final ViewStateWithData error(String errorMsg) {
            Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");
            // 21 is 1+4+16, which clears loading, content and data. The ErrorMessage's own mask 1
            // drops its resource id, so the literal text is what gets shown.
            return new ViewStateWithData(false, true, false, new ErrorMessage( (Integer) null, errorMsg, 1, (DefaultConstructorMarker)null), (Object)null, 21, (DefaultConstructorMarker)null);
        }

        public final ViewStateWithData loading() {
            // 30 is 2+4+8+16, so every field but showLoading = true takes its default.
            return new ViewStateWithData(true, false, false, (ErrorMessage)null, (Object)null, 30, (DefaultConstructorMarker)null);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

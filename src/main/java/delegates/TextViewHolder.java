/*
 * Wraps a row holding a single required text view, looked up once at construction;
 * HtmlTextAdapterDelegate inflates this row and writes formatted search text into it.
 */
package delegates;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public final TextView textView;

    public TextViewHolder(View itemView) {
        super(itemView);
        Intrinsics.checkNotNullParameter(itemView, "itemView");
        View findViewById = itemView.findViewById(2131363172);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.textView = (TextView) findViewById;
    }

    public final TextView getTextView() {
        return this.textView;
    }
}

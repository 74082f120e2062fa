/*
 * Shows plain strings in a recycler list. createViewHolder inflates the layout whose id was given
 * at construction and wraps it in a TextViewHolder. bindViewHolder casts the item and holder and
 * writes the string into the holder's text view. Companion.create pairs String.class with a new
 * binder.
 */
package app.ui.text;

import app.ui.adapter.ViewDelegate;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.inflation.ViewExtensions;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TextItemBinder implements ViewDelegate {
    public final int viewType;

    public static final Companion Companion = new Companion(null);

    @Override
    public void bindViewHolder(Object item, RecyclerView.ViewHolder viewHolder) {
        // An item that is not a String, or a holder of another type, fails here with a
        // ClassCastException.
        bind((String) item, (TextViewHolder) viewHolder);
    }

    @Override
    public TextViewHolder createViewHolder(ViewGroup parent) {
        return new TextViewHolder(ViewExtensions.inflate(parent, this.viewType));
    }

    public TextItemBinder(int layoutRes) {
        this.viewType = layoutRes;
    }

    public void bind(String data, TextViewHolder viewHolder) {
        viewHolder.getTextView().setText(data);
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * When bit 0 of defaultsMask is set, the given layoutRes is replaced by the default layout
         * id: mask 1 ignores the argument and mask 0 keeps it. Other bits have no effect.
         */
        public static kotlin.Pair createDefault(Companion companion, int layoutRes, int defaultsMask, Object unused) {
            if ((defaultsMask & 1) != 0) {
                layoutRes = 2131558472;
            }
            return companion.create(layoutRes);
        }

        public final kotlin.Pair create(int layoutRes) {
            return new kotlin.Pair(String.class, new TextItemBinder(layoutRes));
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Follows the same rule as createDefault: bit 0 set selects the default layout id instead of
     * layoutRes.
     */
    public TextItemBinder(int layoutRes, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? 2131558472 : layoutRes);
    }
}

/*
 * Renders Section headers: createViewHolder inflates either a layout supplied by the caller or a
 * default one. bindSection writes the name, shows the divider on every row but the first, and
 * switches the background and text colors according to the highlighted flag.
 */
package delegates;

import app.ui.adapter.ViewDelegate;

import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.ui.inflation.ViewExtensions;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import ui.ViewKt;

public final class SectionAdapterDelegate implements ViewDelegate<Section, SectionViewHolder> {
    public static final Companion Companion = new Companion(null);
    public final Integer layoutResId;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }

        /**
         * Bit 1 of the mask discards the given layout id, so the delegate falls back to the
         * default layout.
         */
        public static Pair createWithDefaults(Companion companion, Integer num, int i, Object obj) {
            if ((i & 1) != 0) {
                num = null;
            }
            return companion.create(num);
        }

        public final Pair create(Integer num) {
            return new Pair(Section.class, new SectionAdapterDelegate(num));
        }
    }

    public SectionAdapterDelegate(Integer num, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? null : num);
    }

    public SectionAdapterDelegate(Integer num) {
        this.layoutResId = num;
    }

    @Override
    public void bindViewHolder(Section section, SectionViewHolder sectionViewHolder) {
        bindSection(section, sectionViewHolder);
    }

    public void bindSection(Section data, SectionViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        viewHolder.getTitleView().setText(data.getName());
        // Position 0 hides the divider, so a header at index 3 shows it while a header at the top
        // of the list does not.
        ViewKt.setVisible(viewHolder.getDividerView(), viewHolder.getAdapterPosition() > 0);
        // Highlighted headers get a colored background and a separate text color, and others get a
        // transparent background; both colors are set on every bind, so recycled holders are
        // reset.
        viewHolder.getTitleView().setBackgroundColor(ContextCompat.getColor(viewHolder.itemView.getContext(), data.isHighlighted() ? 2131100870 : android.R.color.transparent));
        viewHolder.getTitleView().setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), data.isHighlighted() ? 2131100919 : 2131100446));
    }

    @Override
    public SectionViewHolder createViewHolder(ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Integer num = this.layoutResId;
        return new SectionViewHolder(ViewExtensions.inflate(parent, num != null ? num.intValue() : 2131558814));
    }
}

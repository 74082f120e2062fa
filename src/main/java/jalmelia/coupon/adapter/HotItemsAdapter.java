/*
 * Shows LindenIndianSite entries in a RecyclerView; each row has the site's icon and title and,
 * when the site has an item, that item's picture, title, price and shipping text. The collection
 * is copied at construction. One click listener is attached to each row root when the holder is
 * created, and every bind stores the row's site in the root's tag so the listener can tell which
 * site was tapped.
 */
package jalmelia.coupon.adapter;

import image.ImageLoader;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import jalmelia.coupon.R;
import jalmelia.coupon.model.LindenIndianItem;
import jalmelia.coupon.model.LindenIndianSite;

public class HotItemsAdapter extends RecyclerView.Adapter<HotItemsAdapter.ViewHolder> {

    private final ImageLoader imageLoader;
    private final View.OnClickListener clickListener;
    private final List<LindenIndianSite> items;

    public HotItemsAdapter(View.OnClickListener clickListener, ImageLoader imageLoader, Collection<LindenIndianSite> items) {
        this.clickListener = clickListener;
        this.imageLoader = imageLoader;
        // Because of the copy, later changes to the caller's collection are not shown, and a null
        // collection throws here.
        this.items = new ArrayList<>(items);
    }

    @Override
    public void onBindViewHolder(HotItemsAdapter.ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * The fallback is used only when url is null. If both are null, the view is cleared and any
     * earlier load into it is cancelled.
     */
    private void loadImage(String url, String fallbackUrl, ImageView imageView) {
        // For example, an item with a null large image but a non-null image loads the image; the
        // site icon passes a null fallback, so a missing icon clears its view.
        if (url != null) {
            imageLoader.load(url, imageView);
        } else {
            if (fallbackUrl != null) {
                imageLoader.load(fallbackUrl, imageView);
            } else {
                imageLoader.load(null, imageView);
            }
        }
    }

    public void bindItem(HotItemsAdapter.ViewHolder holder, int position) {
        LindenIndianSite site = items.get(position);
        LindenIndianItem item = site.getItem();

        // Without an item, the item picture is cleared and the three item texts are blanked.
        if (item != null) {
            loadImage(item.getLargeImage(), item.getImage(), holder.mItemPictureView);
        } else {
            imageLoader.load(null, holder.mItemPictureView);
        }
        loadImage(site.getIcon(), null, holder.mSitePictureView);

        // Every text is set on each bind, blank when null, so a recycled row never keeps the
        // previous site's values.
        setTextOrEmpty(site.getTitle(), holder.mSiteTitleView);
        setTextOrEmpty(item == null ? null : item.getTitle(), holder.mItemTitleView);
        setTextOrEmpty(item == null ? null : item.getPrice(), holder.mPriceView);
        setTextOrEmpty(item == null ? null : item.getShipping(), holder.mOffAmountView);

        holder.rootView.setTag(site);
    }

    @Override
    public HotItemsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is attached once per holder rather than on each bind, since it reads the
        // site from the tag that bindItem refreshes.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(2131558611, parent, false);
        rootView.setOnClickListener(clickListener);
        return new ViewHolder(rootView);
    }

    private void setTextOrEmpty(String text, TextView textView) {
        textView.setText(text == null ? "" : text);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.site_title) TextView mSiteTitleView;
        @BindView(R.id.item_title) TextView mItemTitleView;
        @BindView(R.id.price) TextView mPriceView;
        @BindView(R.id.off_amount) TextView mOffAmountView;
        @BindView(R.id.item_picture) ImageView mItemPictureView;
        @BindView(R.id.site_picture) ImageView mSitePictureView;

        /**
         * The row root, kept so bindItem can set its tag.
         */
        View rootView;

        public ViewHolder(View rootView) {
            super(rootView);

            ButterKnife.bind(this, rootView);

            this.rootView = rootView;
        }

    }

}

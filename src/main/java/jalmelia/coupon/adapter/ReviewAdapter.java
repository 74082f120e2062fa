/*
 * Feeds a list of place reviews into a RecyclerView. Each row is inflated from the review item
 * layout into a ViewHolder whose fields ButterKnife fills. bindReview then copies the author, text
 * and rating into that holder. The constructor keeps a reference to the caller's list, so the item
 * count and the last-row divider check read that list's current size.
 */
package jalmelia.coupon.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import butterknife.Bind;
import butterknife.ButterKnife;

import se.telsarex.places.Review;

import jalmelia.coupon.R;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ViewHolder> {

    private List<Review> reviews;

    public ReviewAdapter(List<Review> reviews) {
        this.reviews = reviews;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved against it.
        final View view = inflater.inflate(R.layout.item_store_review_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        bindReview(viewHolder, position);
    }

    public void bindReview(ViewHolder viewHolder, int position) {
        // position must lie within reviews; if the list changes without the adapter being
        // notified, this get can go out of range.
        Review review = reviews.get(position);
        viewHolder.mTitleView.setText(review.getAuthor());
        viewHolder.mTextView.setText(review.getText());
        // TextUtils.isEmpty treats null and "" alike, so a review with no text collapses its text
        // view instead of leaving a blank gap.
        viewHolder.mTextView.setVisibility(TextUtils.isEmpty(review.getText())
                ? View.GONE : View.VISIBLE);
        // no divider below the last review
        viewHolder.mDivider.setVisibility(position != reviews.size() - 1 ? View.VISIBLE : View.GONE);
        // The value is shown against the five-step maximum set in the ViewHolder constructor.
        viewHolder.mRatingView.setRating(review.getRating());
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    /**
     * Holds one row's views; they are looked up once at construction and reused each time the row
     * is rebound.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.divider)
        protected View mDivider;
        @Bind(R.id.title)
        protected TextView mTitleView;
        @Bind(R.id.text)
        protected TextView mTextView;
        @Bind(R.id.rating)
        protected RatingBar mRatingView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // This runs once per holder, after binding, so every bound rating is displayed on a
            // 0–5 scale.
            mRatingView.setMax(5);
        }
    }
}

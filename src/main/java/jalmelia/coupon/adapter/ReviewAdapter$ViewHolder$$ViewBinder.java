/*
 * Binds and releases the four view fields of a review row. bind looks up each view by id in the
 * source and fails with the quoted field name if one is missing. It also casts the title, text and
 * rating views to their widget types. unbind nulls the same fields so the holder stops referencing
 * the views.
 */
package jalmelia.coupon.adapter;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import jalmelia.coupon.R;

public class ReviewAdapter$ViewHolder$$ViewBinder<T extends ReviewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mDivider = (View) finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
        // castView reports a view that has the right id but the wrong widget type, using the same
        // field name in the message.
        target.mTitleView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitleView'"), R.id.title, "field 'mTitleView'");
        target.mTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text, "field 'mTextView'"), R.id.text, "field 'mTextView'");
        target.mRatingView = (RatingBar) finder.castView((View) finder.findRequiredView(source, R.id.rating, "field 'mRatingView'"), R.id.rating, "field 'mRatingView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field that bind set lets the row views be released while the holder
        // object stays alive.
        target.mDivider = null;
        target.mTitleView = null;
        target.mTextView = null;
        target.mRatingView = null;
    }
}

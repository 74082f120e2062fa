/*
 * A list row layout that highlights itself when a WearableListView reports it at the centre and
 * fades when it is not. After inflation it walks its whole subtree and collects every leaf view
 * into one list. The two proximity callbacks then walk that list, recolouring the circle of each
 * CircledImageView and setting the alpha of every other leaf. The colours and the faded alpha are
 * read once in the constructor.
 */
package jalmelia.wearable.ui.base.view;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.support.wearable.view.CircledImageView;
import android.support.wearable.view.WearableListView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import jalmelia.wearable.R;

public class WearableListItemLayout extends LinearLayout implements WearableListView.OnCenterProximityListener {

    private final float mFadedTextAlpha;
    private final int mFadedCircleColor;
    private final int mChosenCircleColor;

    private List<View> mViewList;

    public WearableListItemLayout(Context context) {
        this(context, null);
    }

    public WearableListItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WearableListItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The resource integer is a percentage, so a value of 40 gives an alpha of 0.4; dividing
        // by 100f keeps the result fractional instead of truncating it to 0.
        mFadedTextAlpha = getResources().getInteger(R.integer.action_text_faded_alpha) / 100f;
        mFadedCircleColor = ContextCompat.getColor(context, R.color.grey);
        mChosenCircleColor = ContextCompat.getColor(context, R.color.wl_green);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The list is created only here, so the proximity callbacks need inflation to have
        // finished first; a row built in code without inflation would iterate a null list.
        mViewList = new ArrayList<>();
        findViews(this);
    }

    /**
     * Depth-first: groups are descended into but never added themselves, so only leaves are
     * recoloured or faded; views added after inflation are not collected.
     */
    private void findViews(final ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (v instanceof ViewGroup) {
                findViews((ViewGroup) v);
            } else {
                mViewList.add(v);
            }
        }
    }

    @Override
    public void onCenterPosition(boolean animate) {
        // Centred: circles take the chosen colour and every other leaf becomes fully opaque; the
        // animate flag is not used.
        for (View v : mViewList) {
            if (v instanceof CircledImageView) {
                ((CircledImageView) v).setCircleColor(mChosenCircleColor);
            } else {
                v.setAlpha(1.0f);
            }
        }
    }

    @Override
    public void onNonCenterPosition(boolean animate) {
        // Off-centre: mirrors onCenterPosition with the grey circle colour and the faded alpha.
        for (View v : mViewList) {
            if (v instanceof CircledImageView) {
                ((CircledImageView) v).setCircleColor(mFadedCircleColor);
            } else {
                v.setAlpha(mFadedTextAlpha);
            }
        }
    }
}

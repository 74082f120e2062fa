/*
 * Stand-in for Material Components' SearchBar (com.google.android.material:material 1.8+): the
 * project keeps material 1.4.0, which lacks it, so this search bar is an AppCompat Toolbar. Its
 * center view is the first child laid out with a horizontally centered gravity.
 */
package com.google.android.material.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

public class SearchBar extends Toolbar {
    private View centerView;

    public SearchBar(Context context) {
        super(context);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (centerView == null && params instanceof Toolbar.LayoutParams
                && (((Toolbar.LayoutParams) params).gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
            centerView = child;
        }
        super.addView(child, index, params);
    }

    public View getCenterView() {
        return centerView;
    }
}

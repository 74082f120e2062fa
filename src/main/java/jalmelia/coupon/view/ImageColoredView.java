/*
 * Shows a colored bar with a title, a text and an optional divider, and by default inflates the
 * same layout and reads the same styleable attributes as GasPriceColoredView. Each constructor
 * calls init, which reads the attributes, inflates into this LinearLayout, binds the child views
 * through ImageColoredView_ViewBinding and applies the starting values. Unlike
 * GasPriceColoredView, it also lets callers switch the divider on and off later.
 */
package jalmelia.coupon.view;


import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import jalmelia.coupon.R;

public class ImageColoredView extends LinearLayout
{
	private static final int	DEFAULT_LAYOUT_RES	= R.layout.gas_price_colored_view;

	@BindView(R.id.divider)
	protected View				mDivider;
	@BindView(R.id.colored_view)
	protected View				mColoredBar;
	@BindView(R.id.title)
	protected TextView			mTitleView;
	@BindView(R.id.text)
	protected TextView			mTextView;

	public ImageColoredView(Context context)
	{
		super(context);
		init(null);
	}

	public ImageColoredView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ImageColoredView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	private void init(AttributeSet attrs)
	{
		int layoutRes = DEFAULT_LAYOUT_RES;
		int titleRes = 0;
		int textRes = 0;
		int color = Color.RED;
		boolean enabledDivider = true;
		if (attrs != null)
		{
			// Indices into ViewStyleables.GasPriceColoredView
			TypedArray r = getContext().obtainStyledAttributes(attrs, R.styleable.GasPriceColoredView);
			layoutRes = r.getResourceId(1, DEFAULT_LAYOUT_RES);
			titleRes = r.getResourceId(4, 0);
			textRes = r.getResourceId(3, 0);
			color = r.getColor(0, Color.RED);
			enabledDivider = r.getBoolean(2, true);
			r.recycle();
		}
		LayoutInflater.from(getContext()).inflate(layoutRes, this);
		ButterKnife.bind(this, this);

		// A zero id means the attribute was absent, so the text from the inflated layout stays;
		// for example, a declaration that gives only a color keeps both texts from the layout.
		if (titleRes > 0)
			mTitleView.setText(titleRes);

		if (textRes > 0)
			mTextView.setText(textRes);

		mColoredBar.setBackgroundColor(color);

		mDivider.setVisibility(enabledDivider ? View.VISIBLE : View.GONE);
	}

	public void setColor(int color)
	{
		mColoredBar.setBackgroundColor(color);
	}

	public void setShowDivider(boolean show)
	{
		// GONE rather than INVISIBLE takes the divider out of the layout, so the row shrinks
		// instead of leaving a gap.
		mDivider.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setText(String text)
	{
		mTextView.setText(text);
	}

	public void setTitle(String title)
	{
		mTitleView.setText(title);
	}
}

/*
 * Shows a colored bar beside a title and a text, with an optional divider, set up from XML
 * attributes at construction and through setters afterward. Every constructor ends in init, which
 * reads the attributes, inflates the layout into this LinearLayout, binds the four child views
 * through GasPriceColoredView_ViewBinding and then applies the title, text, bar color and divider
 * visibility.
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

public class GasPriceColoredView extends LinearLayout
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

	public GasPriceColoredView(Context context)
	{
		super(context);
		init(null);
	}

	public GasPriceColoredView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public GasPriceColoredView(Context context, AttributeSet attrs, int defStyleAttr)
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
			// Index 1 gives the layout, 4 the title, 3 the text, 0 the bar color and 2 the divider
			// flag; each read falls back to the same default that init started with.
			layoutRes = r.getResourceId(1, DEFAULT_LAYOUT_RES);
			titleRes = r.getResourceId(4, 0);
			textRes = r.getResourceId(3, 0);
			color = r.getColor(0, Color.RED);
			enabledDivider = r.getBoolean(2, true);
			r.recycle();
		}
		// Binding needs the inflated children, so inflation comes first; the binder fails if
		// divider, colored_view, title or text is missing.
		LayoutInflater.from(getContext()).inflate(layoutRes, this);
		ButterKnife.bind(this, this);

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

	public void setText(String text)
	{
		mTextView.setText(text);
	}

	public void setTitle(String title)
	{
		mTitleView.setText(title);
	}
}

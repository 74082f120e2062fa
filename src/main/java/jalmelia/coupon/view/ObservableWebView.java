/*
 * Keeps at most one listener. Each onScrollChanged call first runs the WebView's own handling and
 * then, if a listener is set, passes the new and old offsets to it unchanged. Setting null stops
 * the forwarding.
 */
package jalmelia.coupon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports scroll changes to a callback.
 */
public class ObservableWebView extends WebView
{
	private OnScrollChangedCallback mOnScrollChangedCallback;

	public ObservableWebView(final Context context)
	{
		super(context);
	}

	public ObservableWebView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ObservableWebView(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void onScrollChanged(final int l, final int t, final int oldl, final int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollChangedCallback != null)
		{
			// The arguments pass through in order, new left and top and then old left and top, so
			// the parameter named x receives l and y receives t.
			mOnScrollChangedCallback.onWebViewScroll(l, t, oldl, oldt);
		}
	}

	public void setOnScrollChangedCallback(final OnScrollChangedCallback onScrollChangedCallback)
	{
		mOnScrollChangedCallback = onScrollChangedCallback;
	}

	/**
	 * Impliement in the activity/fragment/view that you want to listen to the webview
	 */
	public interface OnScrollChangedCallback
	{
		public void onWebViewScroll(final int x, final int y, final int oldl, final int oldt);
	}
}

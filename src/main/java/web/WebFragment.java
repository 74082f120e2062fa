/*
 * Owns one WebView whose life follows the fragment's view. onViewCreated sets it up and ties the
 * loading view to page start and finish. It then shows the error view, restores saved history or
 * loads the configured address. onSaveInstanceState writes the WebView's state into the fragment's
 * bundle, and onDestroyView destroys it. The webView field is the only shared state and is null
 * outside the view's lifetime.
 */
package web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.di.AppComponent;

import jalmelia.coupon.R;

/**
 * The WEB tab of the main screen: the deals web page whose address the remote config gives under
 * KEY_URL, in a WebView (links open inside it). Without an address the tab says there is nothing
 * to show.
 */
public class WebFragment extends Fragment {
    public static final String KEY_URL = "android_web_tab_url";

    /**
     * Set in onViewCreated and cleared in onDestroyView, so the null checks below cover calls made
     * while no view exists.
     */
    private WebView webView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View loading = view.findViewById(R.id.content_loading);
        View error = view.findViewById(R.id.content_error);
        webView = view.findViewById(R.id.web_tab_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The page-start and page-finish callbacks show and hide the loading view, so it also
        // reappears for each link followed inside the WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loading.setVisibility(View.GONE);
            }
        });

        String url = AppComponent.from(requireContext()).getRemoteConfig().getString(KEY_URL);
        if (TextUtils.isEmpty(url)) {
            loading.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            error.setVisibility(View.VISIBLE);
        } else if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null) {
            // Runs on a first creation, or when restoreState finds nothing to restore and returns
            // null; a successful restore keeps the saved history instead of reloading.
            webView.loadUrl(url);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}

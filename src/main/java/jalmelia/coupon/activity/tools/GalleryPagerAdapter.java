/*
 * Turns a list of GalleryImage entries into pager pages. The adapter copies the list and builds
 * one GalleryPageFragment per position, whose only state is its entry, kept in the fragment's
 * arguments. When the page is shown, the fragment builds its view from that entry: a WebView
 * loading the URL, or an ImageView filled by the image loader. It then adds the click handler.
 */
package jalmelia.coupon.activity.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import jalmelia.coupon.model.GalleryImage;

/**
 * One page per gallery entry: a picture (GalleryImage.Type.IMAGE) or a web page (Type.URL); a tap
 * on a page with a click URL opens that URL.
 */
public class GalleryPagerAdapter extends FragmentStatePagerAdapter {

    private final List<GalleryImage> images;

    public GalleryPagerAdapter(Context context, FragmentManager fragmentManager, List<GalleryImage> images) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Copied so later changes to the caller's list do not alter the pages or their count.
        this.images = new ArrayList<>(images);
    }

    @Override
    public Fragment getItem(int position) {
        return GalleryPageFragment.newInstance(images.get(position));
    }

    @Override
    public int getCount() {
        return images.size();
    }

    public static class GalleryPageFragment extends Fragment {
        private static final String ARG_IMAGE = "image";

        static GalleryPageFragment newInstance(GalleryImage image) {
            GalleryPageFragment fragment = new GalleryPageFragment();
            Bundle args = new Bundle();
            // The entry goes into the arguments, not a field, so a fragment that the pager
            // recreates from saved state can rebuild the same page.
            args.putSerializable(ARG_IMAGE, image);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final GalleryImage image = (GalleryImage) requireArguments().getSerializable(ARG_IMAGE);
            View page;
            // Equals is called on the constant, so an entry with a null type falls through to the
            // picture branch.
            if (GalleryImage.Type.URL.equals(image.getType())) {
                WebView webView = new WebView(requireContext());
                webView.loadUrl(image.getUrl());
                page = webView;
            } else {
                ImageView imageView = new ImageView(requireContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A null or empty URL leaves a blank ImageView instead of asking the loader for
                // it.
                if (!TextUtils.isEmpty(image.getUrl())) {
                    ImageLoader.getInstance().displayImage(image.getUrl(), imageView);
                }
                page = imageView;
            }
            if (!TextUtils.isEmpty(image.getUrlToClick())) {
                page.setOnClickListener(view ->
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(image.getUrlToClick()))));
            }
            return page;
        }
    }
}

/*
 * Onboarding page: newInstance stores the layout id in the arguments under ARG_LAYOUT, and
 * onCreateView inflates that layout for the container without attaching it.
 */
package onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * An onboarding page that only shows a layout, given by its resource id.
 */
public class LayoutPageFragment extends Fragment {

    public static final String ARG_LAYOUT = "layout";

    public static LayoutPageFragment newInstance(int layout) {
        LayoutPageFragment fragment = new LayoutPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT, layout);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments survive fragment recreation. requireArguments throws IllegalStateException
        // if none were set.
        return inflater.inflate(requireArguments().getInt(ARG_LAYOUT), container, false);
    }
}

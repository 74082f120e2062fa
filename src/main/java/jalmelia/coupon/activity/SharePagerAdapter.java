package jalmelia.coupon.activity;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * The pages of the share flow: one fragment for each class name in
 * ShareActivity.shareFragmentClasses, in that order (text, share methods, contacts).
 */
public class SharePagerAdapter extends FragmentStatePagerAdapter {

    private final Context context;

    public SharePagerAdapter(Context context, FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return Fragment.instantiate(context, ShareActivity.shareFragmentClasses.get(position));
    }

    @Override
    public int getCount() {
        return ShareActivity.shareFragmentClasses.size();
    }
}

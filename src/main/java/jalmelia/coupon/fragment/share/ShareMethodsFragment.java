/*
 * Shows the share options and forwards each tap to the hosting ShareActivity as the tapped view's
 * id. ButterKnife binds the five option views in onViewCreated before any listener is attached, so
 * the fields are null until then.
 */
package jalmelia.coupon.fragment.share;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import jalmelia.coupon.R;
import jalmelia.coupon.activity.ShareActivity;
import jalmelia.coupon.AppUtils;

public class ShareMethodsFragment extends Fragment implements View.OnClickListener {

    @SuppressWarnings("unused")
    @Bind(R.id.share_option_email) protected View mShareOptionEmail;
    @SuppressWarnings("unused")
    @Bind(R.id.share_option_sms) protected View mShareOptionSms;
    @SuppressWarnings("unused")
    @Bind(R.id.facebook) protected View mShareOptionFacebook;
    @SuppressWarnings("unused")
    @Bind(R.id.twitter) protected View mShareOptionTwitter;
    @SuppressWarnings("unused")
    @Bind(R.id.instagram) protected View mShareOptionInstagram;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share_methods, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // The Instagram option is made visible only when that app is installed; otherwise its
        // visibility comes from the layout, and it is given a click listener either way.
        if (AppUtils.isInstagramInstalled(getActivity()))
            mShareOptionInstagram.setVisibility(View.VISIBLE);
        mShareOptionEmail.setOnClickListener(this);
        mShareOptionSms.setOnClickListener(this);
        mShareOptionFacebook.setOnClickListener(this);
        mShareOptionTwitter.setOnClickListener(this);
        mShareOptionInstagram.setOnClickListener(this);
    }

    /**
     * Casts the host to ShareActivity, so this fragment only works inside that activity; the view
     * id tells it which option was chosen, e.g. R.id.share_option_sms.
     */
    @Override
    public void onClick(View view) {
        ((ShareActivity)getActivity()).onShareOptionClicked(view.getId());
    }
}

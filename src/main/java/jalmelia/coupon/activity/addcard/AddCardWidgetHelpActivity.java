/*
 * A two-step help screen. It first shows one picture, and the first Next press swaps to a second
 * picture and relabels the button OK; the next press finishes the activity. Each picture is chosen
 * by comparing the device manufacturer string with a fixed value.
 */
package jalmelia.coupon.activity.addcard;

import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import app.ui.base.TracedAppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rey.material.widget.Button;

import jalmelia.coupon.R;

public class AddCardWidgetHelpActivity extends TracedAppCompatActivity {

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;
    @BindView(R.id.next)
    protected Button mNextButton;
    @BindView(R.id.picture)
    protected ImageView mImageView;

    /**
     * False until the first Next press; it decides whether Next advances or closes.
     */
    public boolean secondStepShown;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_add_card_help);
        ButterKnife.bind(this);
        getWindow().getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_HOME_AS_UP);
        }
        // The comparison is exact and case-sensitive; any other value gets the generic first
        // image.
        mImageView.setImageResource("samsung".equals(Build.MANUFACTURER) ? R.drawable.t_help_current : R.drawable.widget_help_1);
    }

    @OnClick(R.id.next)
    public void onNextClick() {
        // On step two the button closes the screen.
        if (secondStepShown) {
            finish();
            return;
        }
        mImageView.setImageResource("samsung".equals(Build.MANUFACTURER) ? R.drawable.t_help_current_ok : R.drawable.widget_help_2);
        mNextButton.setText(R.string.action_ok);
        secondStepShown = true;
    }
}

/*
 * Shows one randomly chosen tip with its matching icon and closes when the close button is tapped.
 * A static insertion-ordered map pairs each tip string with its drawable, so one index into its
 * key list and its value list gives a matching pair.
 */
package jalmelia.coupon.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import jalmelia.coupon.R;
import app.analytics3.Analytics;

public class TipOfDayActivity extends Activity implements View.OnClickListener {

    /**
     * Filled once in the static block below with five tip-to-icon entries.
     */
    private static final Map<Integer, Integer> tipIcons = new LinkedHashMap<Integer, Integer>();

    @Bind(R.id.text)
    protected TextView mTextView;

    @Bind(R.id.picture)
    protected ImageView mImageView;

    static {
        tipIcons.put(R.string.tip_of_day_notifications, R.drawable.day_tip_icon_daily_notification);
        tipIcons.put(R.string.tip_of_day_favorites, R.drawable.day_tip_icon_favorites);
        tipIcons.put(R.string.tip_of_day_coupon_options, R.drawable.day_tip_icon_options_menu);
        tipIcons.put(R.string.tip_of_day_menu_options, R.drawable.day_tip_icon_main_menu);
        tipIcons.put(R.string.tip_of_day_notification_settings, R.drawable.day_tip_icon_notifications);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Analytics.getInstance().logScreen(this, R.string.screen_name_tip_of_day);

		setContentView(R.layout.activity_tip_of_day);

		findViewById(R.id.close_button).setOnClickListener(this);

        // Binding comes after setContentView so the text and picture views exist before they are
        // used below.
        ButterKnife.bind(this);

		Random rand = new Random();
		// nextInt(5) yields 0 to 4, and with the five map entries every one of these positions is
		// valid. If the map held fewer entries, a position past its end would close the screen
		// instead of throwing.
		int randomPosition = rand.nextInt(5);

        if(tipIcons.size() <= randomPosition) {
            finish();
        } else {
            mTextView.setText(new ArrayList<Integer>(tipIcons.keySet()).get(randomPosition));
            mImageView.setImageResource(new ArrayList<Integer>(tipIcons.values()).get(randomPosition));
        }
	}

	@Override
    public void onClick(View v) {
        finish();
    }
}

/*
 * Shows an editable share text prefilled from the host ShareActivity and moves to the host's next
 * page from either a Next button or a single floating action item. A KeyboardWatcher on the root
 * view reports the soft keyboard: while it is up the floating menu is shown and the button
 * removed, and when it goes down they swap back. Both triggers hide the keyboard before calling
 * showNextPage, and the fragment assumes its activity is a ShareActivity.
 */
package jalmelia.coupon.fragment.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import jalmelia.coupon.AppUtils;
import jalmelia.coupon.R;
import jalmelia.coupon.activity.ShareActivity;
import jalmelia.coupon.tools.KeyboardWatcher;
import jalmelia.coupon.tools.SoftKeyboardListener;
import jalmelia.coupon.view.floatingmenu.FloatingActionItem;
import jalmelia.coupon.view.floatingmenu.FloatingActionMenu;
import jalmelia.coupon.view.floatingmenu.FloatingActionMenu.Direction;
import jalmelia.coupon.view.floatingmenu.FloatingActionMenu.OnItemClickListener;

@SuppressLint("NewApi")
public class ShareTextFragment extends Fragment implements OnClickListener, SoftKeyboardListener, OnItemClickListener {

	private EditText shareEdit;
	FloatingActionMenu floatingMenu;
	Button nextButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_share_text, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		// The root view must be a ViewGroup or this cast fails. The listener is registered before
		// the fields below are assigned, which is why both keyboard callbacks null-check
		// floatingMenu and nextButton.
		new KeyboardWatcher((ViewGroup) view, inputManager).setSoftKeyboardListener(this);

		shareEdit = (EditText) view.findViewById(R.id.share_text);
		// Casts the host, so this fragment throws ClassCastException in any activity other than
		// ShareActivity.
		shareEdit.setText(((ShareActivity) getActivity()).getShareText());

		nextButton = (Button) view.findViewById(R.id.next_button);
		nextButton.setOnClickListener(this);

		// Builds one item with id 0 and no start delay; onItemClick ignores the position, so any
		// item leads to the same next-page step.
		FloatingActionItem item = new FloatingActionItem.Builder(0).withResId(R.drawable.ic_action_forward).withDelay(0).build();

		// The menu starts hidden (visible(false)) and is revealed only by onSoftKeyboardShow. The
		// dimension builder calls are given resource ids, not pixel values.
		floatingMenu = new FloatingActionMenu.Builder(getActivity())
				.addItem(item)
				.withGravity(6)
				.withDirection(Direction.Vertical)
				.withThreshold(R.dimen.float_action_threshold)
				.withGap(R.dimen.float_action_item_gap)
				.withHorizontalPadding(R.dimen.float_action_h_padding)
				.withVerticalPadding(R.dimen.float_action_v_padding_extended)
				.animationDuration(300)
				.animationInterpolator(new OvershootInterpolator())
				.visible(false)
				.build();

		floatingMenu.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only next_button is handled; clicks from any other view fall through and do nothing.
		switch (v.getId()) {
		case R.id.next_button:
			AppUtils.hideKeyboard(getView());
			((ShareActivity) getActivity()).showNextPage();
			break;
		}
	}

	@Override
	public void onSoftKeyboardHide() {
		if (getActivity() != null) {
			// Posts the view changes to the UI thread, so the callback may arrive from any thread;
			// the getActivity() check skips it once the fragment is detached.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (floatingMenu != null && nextButton != null) {
						floatingMenu.hide(false);
						nextButton.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

	@Override
	public void onSoftKeyboardShow() {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (floatingMenu != null && nextButton != null) {
						floatingMenu.show(true);
						nextButton.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	@Override
	public void onItemClick(FloatingActionMenu menu, int position) {
		// Menu clicks can arrive after the fragment is removed, so isAdded() guards getView() and
		// the ShareActivity cast.
		if (isAdded() && getActivity() != null) {
			AppUtils.hideKeyboard(getView());
			((ShareActivity) getActivity()).showNextPage();
		}
	}

}

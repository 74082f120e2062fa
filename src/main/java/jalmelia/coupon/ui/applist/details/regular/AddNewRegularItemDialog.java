/*
 * Shows a dialog with a text field for adding items to the regular list identified by listId.
 * create builds it through the nested Builder so the id reaches the constructor. onCreate injects
 * dependencies, binds the input field, keeps the positive button disabled while the text is empty,
 * and routes dismissal through onDialogDismissed to the listener stored by setOnDismissListener.
 * On the positive button each trimmed, non-empty comma-separated part is saved on an io thread
 * before the dialog closes, and speech text from the host is appended through appendSpeechResult.
 */
package jalmelia.coupon.ui.applist.details.regular;

import app.di.AppComponentProvider;
import app.data.CouponUtils;
import app.backend.DealsApi;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import app.log.Logger;
import app.log.TextHelper;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.internal.MDButton;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import jalmelia.coupon.R;

/**
 * Dialog for adding new items to a regular list. Several items can be entered at once,
 * separated by commas.
 */
public class AddNewRegularItemDialog extends MaterialDialog {
	@BindView(R.id.item_input) EditText inputView;
	/**
	 * When this is null, onPositiveClick closes the dialog without saving.
	 */
	public DealsApi repository;

	public DialogInterface.OnDismissListener dismissListener;
	public View.OnClickListener speechClickListener;
	public final long listId;

	public static AddNewRegularItemDialog create(long regularListId, Context context) {
		return (AddNewRegularItemDialog) new Builder(regularListId, context).title(2131952460).customView(2131558505, false).positiveText(2131952005).negativeText(2131952004).build();
	}

	public static void updatePositiveButton(MDButton button, CharSequence sequence) {
		button.setEnabled(sequence.length() > 0);
	}

	/**
	 * Example: "milk, eggs,,bread" splits into "milk", " eggs", "" and "bread"; the trim and
	 * isNotEmpty steps later reduce this to three items.
	 */
	public static String[] splitInput(String s) {
		return s.split(",");
	}

	public static Boolean isNotEmpty(String s) {
		return s.length() > 0;
	}

	/**
	 * Returns the list unchanged so flatMapIterable can emit its entries one at a time.
	 */
	public static Iterable<String> flattenList(List<String> list) {
		return list;
	}

	public final void onDialogDismissed(DialogInterface dialog) {
		CouponUtils.hideKeyboard(inputView);

		if (dismissListener != null)
			dismissListener.onDismiss(dialog);
	}

	/**
	 * Blocks until the first result, so it runs on the io scheduler and the items are saved one
	 * after another.
	 */
	public final void saveItem(Date time, String itemName) {
		repository.addRedemption(listId, itemName, time).toBlocking().first();
	}

	/**
	 * Called once per saved item; the first call closes the dialog, and the completion handler
	 * calls dismiss again.
	 */
	public final void onItemSaved(String added) {
		dismiss();
	}

	public final void onPositiveClick(MDButton button, View v) {
		final String inputString = inputView.getText().toString();

		if (inputString.length() > 0 && repository != null) {
			// Disabled while saving so repeated taps cannot start a second save; the error handler
			// enables it again so the user can retry.
			button.setEnabled(false);
			// All items from one input share this timestamp.
			final Date now = new Date(System.currentTimeMillis());

			// Each comma-separated entry is saved as its own item
			Observable.just(inputString)
				.subscribeOn(Schedulers.io())
				.map(AddNewRegularItemDialog::splitInput)
				.map(Arrays::asList)
				.flatMapIterable(AddNewRegularItemDialog::flattenList)
				.map(String::trim)
				.filter(AddNewRegularItemDialog::isNotEmpty)
				.doOnNext(s -> {
					saveItem(now, s);
				})
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onItemSaved, e -> {
					Logger.logException(e);
					button.setEnabled(true);
				}, this::dismiss);
		}
		else
			dismiss();
	}

	public final void requestInputFocus() {
		inputView.requestFocusFromTouch();
		CouponUtils.toggleKeyboard(inputView);
	}

	public final void showKeyboard() {
		CouponUtils.toggleKeyboard(inputView);
	}

	public void setSpeechClickListener(View.OnClickListener speechClickListener) {
		this.speechClickListener = speechClickListener;
	}

	/**
	 * Example: current text "milk" plus the result "eggs" becomes "milk, eggs", which the comma
	 * split later saves as two items.
	 */
	public void appendSpeechResult(String result) {
		String current = inputView.getText().toString();

		if (current.length() != 0)
			current += ", " + result;
		else
			current = result;

		inputView.setText(current);
		// Moves the cursor to the end, then toggles the keyboard 150 ms later.
		inputView.setSelection(inputView.getText().length());

		inputView.postDelayed(this::showKeyboard, 150);
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		((AppComponentProvider) getContext().getApplicationContext())
			.getAppComponent().inject(this);
		ButterKnife.bind(this, getCustomView());

		MDButton button = getActionButton(DialogAction.POSITIVE);
		// Starts disabled because the field is empty; the text listener enables it once any
		// character is typed.
		button.setEnabled(false);

		TextHelper.addOnTextChangedListener(inputView,
			(Action1<CharSequence>) sequence -> updatePositiveButton(button, sequence));

		// super is used because this class's setOnDismissListener only stores the listener, which
		// onDialogDismissed calls after hiding the keyboard.
		super.setOnDismissListener(this::onDialogDismissed);
		// Replaces the button's click handling so a tap runs onPositiveClick, which dismisses only
		// when saving completes or there is nothing to save.
		button.setOnClickListener(v -> onPositiveClick(button, v));

		// Focus and the keyboard are requested 200 ms after creation instead of immediately.
		inputView.postDelayed(this::requestInputFocus, 200);
	}

	@Override public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		dismissListener = listener;
	}

	@OnClick(R.id.speech_button) public void onSpeechButtonClick(View view) {
		if (speechClickListener != null)
			speechClickListener.onClick(view);
	}

	public AddNewRegularItemDialog(long listId, Builder builder) {
		super(builder);
		this.listId = listId;
	}

	/**
	 * Carries listId so build returns this dialog type with the id set; create relies on this when
	 * it casts the result.
	 */
	public static class Builder extends MaterialDialog.Builder {
		public final long listId;

		public Builder(long listId, Context context) {
			super(context);
			this.listId = listId;
		}

		@Override public AddNewRegularItemDialog build() {
			return new AddNewRegularItemDialog(listId, this);
		}
	}
}

/*
 * Shows one stored loyalty card: the store name as title, its code and notes, and a barcode image
 * encoded on a background thread. The negative button saves the card and refreshes the loyalty
 * card widgets, the neutral button opens the edit dialog, and tapping the barcode opens a
 * full-screen viewer. onCreate reads card right away, so the card must be set through setCard, as
 * createDialog does, before the dialog is shown.
 */
package jalmelia.coupon.dialog.material;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.Theme;
import com.afollestad.materialdialogs.MaterialDialog;

import app.base.dialog.BaseDialog;
import app.log.Logger;
import app.qr.QrCodeEncoder;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import jalmelia.coupon.R;
import jalmelia.coupon.model.StoreCard;
import jalmelia.coupon.provider.LoyaltyCardsWidgetProvider;
import jalmelia.coupon.view.FullScreenBarcodeViewerActivity;

public class StoreCardDetailsMaterialDialog extends BaseDialog {

	@BindView(R.id.loading_indicator)
	protected View mLoadingIndicator;
	@BindView(R.id.card_number)
	TextView mCardNumberView;
	@BindView(R.id.card_notes)
	TextView mCardNotesView;
	@BindView(R.id.card_barcode)
	ImageView mCardBarcodeView;

	/**
	 * Required from onCreate on; every view and action reads it.
	 */
	public StoreCard card;
	/**
	 * Context for the edit dialog that openEditDialog opens.
	 */
	public Activity activity;

	public static class StoreCardDetailsMaterialDialogBuilder extends MaterialDialog.Builder {

		public StoreCardDetailsMaterialDialogBuilder(Context context) {
			super(context);
		}

		@Override
		public StoreCardDetailsMaterialDialog build() {
			return new StoreCardDetailsMaterialDialog(this);
		}
	}

	public StoreCardDetailsMaterialDialog(StoreCardDetailsMaterialDialogBuilder builder) {
		super(builder);
	}

	public static StoreCardDetailsMaterialDialog createDialog(Activity activity, StoreCard card) {
		StoreCardDetailsMaterialDialogBuilder builder = new StoreCardDetailsMaterialDialogBuilder(activity);
		builder.theme(Theme.LIGHT);
		// An empty or null store name falls back to the unknown-store text.
		builder.title(TextUtils.isEmpty(card.getStoreName()) ? activity.getString(R.string.unknown_store) : card.getStoreName());
		builder.negativeText(R.string.store_card_details_message);
		builder.positiveText(R.string.done);
		builder.neutralText(R.string.edit);
		builder.customView(R.layout.store_card_details, false);
		StoreCardDetailsMaterialDialog dialog = builder.build();
		// Set after build and before show, because onCreate reads the card.
		dialog.setCard(card);
		dialog.setActivity(activity);
		return dialog;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setCard(StoreCard card) {
		this.card = card;
	}

	@OnClick(R.id.card_barcode)
	public void onBarcodeClick() {
		FullScreenBarcodeViewerActivity.startFullScreenBarcodeViewer(getContext(), card.getCode(), card.getType());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this, this);
		mCardNumberView.setText(card.getCode());
		mCardNotesView.setText(card.getNotes());
		// The negative button is reused as a save-to-widget action.
		getActionButton(DialogAction.NEGATIVE).setOnClickListener(view -> onSaveToWidgetClick(view));
		getActionButton(DialogAction.NEUTRAL).setOnClickListener(view -> onEditClick(view));
		loadBarcode();
	}

	private void onSaveToWidgetClick(View view) {
		updateWidget();
	}

	private void onEditClick(View view) {
		openEditDialog();
	}

	public final void updateWidget() {
		// The card is saved first, so the widgets read the current data when they update.
		getAppComponent().getStoreCardManager().updateCard(card);
		Intent intent = new Intent(getContext(), LoyaltyCardsWidgetProvider.class);
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		// Covers every placed widget of this provider; with none placed the broadcast still goes
		// out with an empty id array.
		int[] ids = AppWidgetManager.getInstance(getContext()).getAppWidgetIds(new ComponentName(getContext(), LoyaltyCardsWidgetProvider.class));
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		getContext().sendBroadcast(intent);
		this.dismiss();
	}

	public final void openEditDialog() {
		// The edit dialog is shown before this one closes, using the stored activity as its
		// context.
		AddCardDetailsMaterialDialog.createWithCard(activity, card).show();
		this.dismiss();
	}

	public final void loadBarcode() {
		// Encoding runs on the io scheduler; the null filter then runs on the main thread, so a
		// null bitmap leaves the loading indicator up and the views unchanged, and errors are only
		// logged.
		addSubscription(Observable.fromCallable(() -> generateBarcode())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.filter(bitmap -> hasBitmap(bitmap))
				.subscribe(this::showBarcode, Logger::logException));
	}

	public static Boolean hasBitmap(Bitmap bitmap) {
		return bitmap != null;
	}

	public final Bitmap generateBarcode() {
		return QrCodeEncoder.encodeToBitmap(card.getCode(), card.getType());
	}

	/**
	 * The notes view is shown only when the card has notes.
	 */
	public final void showBarcode(Bitmap bitmap) {
		mLoadingIndicator.setVisibility(View.GONE);
		mCardBarcodeView.setImageBitmap(bitmap);
		mCardNumberView.setVisibility(View.VISIBLE);
		mCardNotesView.setVisibility(TextUtils.isEmpty(card.getNotes()) ? View.GONE : View.VISIBLE);
	}
}

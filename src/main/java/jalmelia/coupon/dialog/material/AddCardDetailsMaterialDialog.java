/*
 * Shows a dialog for creating or editing a loyalty card: number, business, card name, notes and an
 * optional photo. On Save it builds the card, logs an analytics event and either updates the
 * existing card or adds a new one through StoreCardManager. The hosting Activity is required: it
 * launches the camera or image picker, and it is finished after a successful add. onImageResult
 * handles the picked image: it downsamples the image into cardImage, and addCard2 receives it when
 * a new card is saved. Save is enabled only while the card number and business name are non-empty.
 */
package jalmelia.coupon.dialog.material;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.Theme;
import com.afollestad.materialdialogs.MaterialDialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import java.io.InputStream;

import app.analytics3.Analytics;
import app.coupons.storage.StoreCardManager;
import image.ImageLoader;
import app.keywords.AppUtils;
import app.log.AdvertisingIdProvider;
import app.log.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import jalmelia.coupon.R;
import jalmelia.coupon.activity.addcard.MyCardsActivity;
import jalmelia.coupon.data.di.CouponApplication;
import jalmelia.coupon.model.Event;
import jalmelia.coupon.model.StoreCard;
import jalmelia.coupon.provider.LoyaltyCardsWidgetProvider;
import jalmelia.coupon.tools.squarecamera.CameraActivity;

@TargetApi(14)
public class AddCardDetailsMaterialDialog extends MaterialDialog implements PopupMenu.OnMenuItemClickListener,
    TextWatcher {

    @BindView(R.id.addPhotoButton)
    View mAddPhotoButton;
    @BindView(R.id.barcodeInput)
    EditText mCardNumberInputView;
    @BindView(R.id.businessInput)
    EditText mBusinessInputView;
    @BindView(R.id.cardTypeInput)
    EditText mCardTypeInputView;
    @BindView(R.id.notesInput)
    EditText mNotesInputView;
    @BindView(R.id.cardImage)
    ImageView mCardImageView;

    /**
     * Holds the downsampled photo from loadCardImage. It is passed to addCard2 only for a new
     * card, and is null if no photo was chosen.
     */
    public Bitmap cardImage;
    /**
     * Optional preset values, written into their fields in onCreate. To take effect they must be
     * set before the dialog is shown.
     */
    public String cardNumber;
    public String cardName;
    public StoreCard card;
    public StoreCardManager cardStore;
    /**
     * Launches the camera and picker, is reloaded after an update when it is a MyCardsActivity,
     * and is finished after a successful add.
     */
    public Activity activity;

    public static AddCardDetailsMaterialDialog create(Activity activity) {
        return createWithCard(activity, null);
    }

    public static AddCardDetailsMaterialDialog createWithCard(Activity activity, StoreCard card) {
        Builder builder = new Builder(activity);
        builder.theme(Theme.LIGHT);
        // A null card means add mode, and the title follows from that.
        builder.title(card == null ? R.string.addLoyaltyCard : R.string.edit_details);
        builder.positiveText(R.string.save);
        builder.negativeText(R.string.cancel);
        builder.customView(R.layout.card_dialog_layout_material, false);
        AddCardDetailsMaterialDialog dialog = builder.build();
        dialog.setActivity(activity);
        dialog.setCard(card);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before the prefill and listener setup below, which all use the bound
        // views.
        ButterKnife.bind(this, this);

        getActionButton(DialogAction.POSITIVE).setEnabled(false);
        getActionButton(DialogAction.POSITIVE).setOnClickListener(this::onSaveClicked);
        // Watchers are attached before any setText call, so prefilled values enable Save straight
        // away.
        mCardNumberInputView.addTextChangedListener(this);
        mBusinessInputView.addTextChangedListener(this);
        mCardNumberInputView.setText(cardNumber);
        mCardTypeInputView.setText(cardName);
        // This cast requires the application object to be a CouponApplication.
        cardStore = ((CouponApplication) getContext().getApplicationContext()).getAppComponent().getStoreCardManager();
        // Runs after the card number and card name presets, so when a card is being edited its
        // stored values replace them.
        fillFields();
    }

    @OnClick(R.id.addPhotoButton)
    public void onAddPhotoClicked() {
        PopupMenu popupMenu = new PopupMenu(getContext(), mAddPhotoButton);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.inflate(R.menu.add_loyalty_card_popup_menu);
        // On devices without a camera the take-photo choice is hidden, which leaves only the
        // picker.
        if (!getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            popupMenu.getMenu().findItem(R.id.takePhotoButton).setVisible(false);
        }
        popupMenu.show();
    }

    private void onSaveClicked(View v) {
        saveCard();
    }

    private void saveCard() {
        // When editing, the existing card object is changed in place, so it keeps its identity for
        // updateCard.
        StoreCard newCard = card == null ? new StoreCard() : card;
        newCard.setCode(mCardNumberInputView.getText().toString());
        newCard.setName(mCardTypeInputView.getText().toString());
        newCard.setNotes(mNotesInputView.getText().toString());
        newCard.setStoreName(mBusinessInputView.getText().toString());
        // The barcode type comes from the number alone, and can be null for input that is empty or
        // not numeric.
        newCard.setType(detectBarcodeType(mCardNumberInputView.getText().toString()));

        String adId = AdvertisingIdProvider.getInstance(getContext()).getAdvertisingId();
        Analytics.getInstance().logEvent(
            new Event.Builder("Add_Loyalty_Card")
                .addParameter("adID", adId == null ? "empty" : adId)
                .addParameter("number", newCard.getCode())
                .addParameter("store", newCard.getStoreName())
                .addParameter("name", newCard.getName())
                .build());

        // In edit mode the dialog closes after the update. A MyCardsActivity host reloads its list
        // so the change appears.
        if (card != null) {
            cardStore.updateCard(newCard);
            if (activity != null) {
                if (activity instanceof MyCardsActivity) {
                    ((MyCardsActivity) activity).loadCards();
                }
            }
            dismiss();
        } else {
            // A false result means the card already exists: a toast is shown and the dialog stays
            // open for correction.
            if (!cardStore.addCard2(getContext(), newCard, cardImage)) {
                Toast.makeText(getContext(), R.string.error_card_exists, Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(getContext(), LoyaltyCardsWidgetProvider.class);
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

                // Every widget instance of LoyaltyCardsWidgetProvider is gathered, so the update
                // broadcast refreshes them all.
                int[] allWidgetIds = AppWidgetManager.getInstance(getContext())
                    .getAppWidgetIds(new ComponentName(getContext(), LoyaltyCardsWidgetProvider.class));

                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
                getContext().sendBroadcast(intent);
                // After a successful add the host activity is finished, not just the dialog.
                activity.finish();
            }
        }
    }

    /**
     * The checks run in order, and numeric means what AppUtils.isNumeric accepts. For numeric
     * codes, 8 digits give EAN_8, 13 digits give EAN_13, and any other length up to 80 gives
     * CODE_39, so "12345" is CODE_39. Empty input, non-numeric input and codes longer than 80 give
     * null.
     */
    public final String detectBarcodeType(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }

        if (code.length() == 8 && AppUtils.isNumeric(code)) {
            return "EAN_8";
        }

        if (code.length() == 13 && AppUtils.isNumeric(code)) {
            return "EAN_13";
        }

        if (code.length() <= 80 && AppUtils.isNumeric(code)) {
            return "CODE_39";
        }
        return null;
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    public final void setCard(StoreCard card) {
        this.card = card;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.takePhotoButton) {
            // Request code 0 is the camera and 1 is the image picker. onImageResult tells the two
            // results apart by these codes.
            activity.startActivityForResult(new Intent(getContext(), CameraActivity.class), 0);
            return true;
        } else if (item.getItemId() == R.id.pickImageButton) {
            activity.startActivityForResult(createImagePickerIntent(getContext()), 1);
            return true;
        }
        return false;
    }

    public final Intent createImagePickerIntent(Context context) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        Intent chooserIntent = Intent.createChooser(intent, context.getString(R.string.takePhoto));
        return chooserIntent;
    }

    public void onImageResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // For the camera result the data Uri is checked here. For the picker a null Uri is
        // rejected inside loadCardImage.
        if (requestCode == 0 && data != null && data.getData() != null) {
            Uri contentUri = data.getData();
            loadCardImage(contentUri);
        } else if (requestCode == 1 && data != null) {
            Uri imageUri = data.getData();
            loadCardImage(imageUri);
        }

    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    /**
     * Decodes in two passes. The first reads only the image bounds, and the second decodes with a
     * sample size so the bitmap comes out near 760 by 600. Any failure is logged, and the view and
     * cardImage are left unchanged.
     */
    public final void loadCardImage(Uri uri) {
        if (uri == null) {
            return;
        }

        try {
            int targetW = 760;
            int targetH = 600;

            // Get the dimensions of the bitmap
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inJustDecodeBounds = true;
            // The bounds pass consumes the stream, so the decode pass below opens the Uri a second
            // time.
            try (InputStream boundsStream = getContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(boundsStream, null, bmOptions);
            }
            int photoW = bmOptions.outWidth;
            int photoH = bmOptions.outHeight;

            // Determine how much to scale down the image
            int scaleFactor = photoW > photoH ? Math.round((float) photoH / (float) targetH) : Math.round((float) photoW / (float) targetW);

            // Decode the image into a downsampled Bitmap
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scaleFactor;
            // RGB_565 uses two bytes per pixel instead of four and drops alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            try (InputStream imageStream = getContext().getContentResolver().openInputStream(uri)) {
                cardImage = BitmapFactory.decodeStream(imageStream, null, options);
            }

            // When a photo loads, the image view takes the place of the add-photo button.
            mCardImageView.setImageBitmap(cardImage);
            mAddPhotoButton.setVisibility(View.GONE);
            mCardImageView.setVisibility(View.VISIBLE);
        } catch (Exception exc) {
            Logger.logException(exc);
        }
    }

    /**
     * Does nothing in add mode. The image loader runs even when the image Uri is empty, but the
     * add-photo button is hidden only when a Uri is present.
     */
    public final void fillFields() {
        if (card == null) {
            return;
        }
        mCardNumberInputView.setText(card.getCode());
        mCardTypeInputView.setText(card.getName());
        mNotesInputView.setText(card.getNotes());
        mBusinessInputView.setText(card.getStoreName());
        ImageLoader.getInstance().load(card.getImageUri(), mCardImageView);
        if (!TextUtils.isEmpty(card.getImageUri())) {
            mAddPhotoButton.setVisibility(View.GONE);
            mCardImageView.setVisibility(View.VISIBLE);
        }
    }

    public static class Builder extends MaterialDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public AddCardDetailsMaterialDialog build() {
            return new AddCardDetailsMaterialDialog(this);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Save needs both the card number and the business name. The card name and notes are
        // optional.
        getActionButton(DialogAction.POSITIVE).setEnabled(mCardNumberInputView.getText().length() > 0
            && mBusinessInputView.getText().length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public AddCardDetailsMaterialDialog(Builder builder) {
        super(builder);
    }
}

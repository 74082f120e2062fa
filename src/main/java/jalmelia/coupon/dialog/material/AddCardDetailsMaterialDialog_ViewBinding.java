/*
 * Connects AddCardDetailsMaterialDialog to its layout. The constructor looks up the add-photo
 * button, the four text fields and the card image view. Clicks on the add-photo button call
 * onAddPhotoClicked. unbind clears the dialog's view fields and removes the button's listener.
 */
package jalmelia.coupon.dialog.material;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class AddCardDetailsMaterialDialog_ViewBinding implements Unbinder {
  public AddCardDetailsMaterialDialog target;

  /**
   * Keeps the button so unbind can still remove its listener after the dialog's own reference has
   * been set to null.
   */
  public View addPhotoButton;

  public AddCardDetailsMaterialDialog_ViewBinding(final AddCardDetailsMaterialDialog target,
      View source) {
    this.target = target;

    View view;
    // The add-photo button is stored as a plain View, so it needs no cast, unlike the typed
    // lookups below.
    view = Utils.findRequiredView(source, R.id.addPhotoButton, "field 'mAddPhotoButton' and method 'onAddPhotoClicked'");
    target.mAddPhotoButton = view;
    addPhotoButton = view;
    // The debouncing listener drops rapid repeat taps, so one tap shows only one popup menu.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddPhotoClicked();
      }
    });
    target.mCardNumberInputView = Utils.findRequiredViewAsType(source, R.id.barcodeInput, "field 'mCardNumberInputView'", EditText.class);
    target.mBusinessInputView = Utils.findRequiredViewAsType(source, R.id.businessInput, "field 'mBusinessInputView'", EditText.class);
    target.mCardTypeInputView = Utils.findRequiredViewAsType(source, R.id.cardTypeInput, "field 'mCardTypeInputView'", EditText.class);
    target.mNotesInputView = Utils.findRequiredViewAsType(source, R.id.notesInput, "field 'mNotesInputView'", EditText.class);
    target.mCardImageView = Utils.findRequiredViewAsType(source, R.id.cardImage, "field 'mCardImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    AddCardDetailsMaterialDialog target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddPhotoButton = null;
    target.mCardNumberInputView = null;
    target.mBusinessInputView = null;
    target.mCardTypeInputView = null;
    target.mNotesInputView = null;
    target.mCardImageView = null;

    addPhotoButton.setOnClickListener(null);
    addPhotoButton = null;
  }
}

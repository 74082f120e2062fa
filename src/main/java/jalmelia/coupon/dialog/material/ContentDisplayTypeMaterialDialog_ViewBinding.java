/*
 * Looks up the dialog's three radio buttons in the inflated view, assigns them to the target's
 * fields, and clears those fields again on unbind. A missing or wrongly typed view makes the
 * constructor throw.
 */
package jalmelia.coupon.dialog.material;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rey.material.widget.RadioButton;

import jalmelia.coupon.R;

public class ContentDisplayTypeMaterialDialog_ViewBinding implements Unbinder {
  public ContentDisplayTypeMaterialDialog target;

  public ContentDisplayTypeMaterialDialog_ViewBinding(ContentDisplayTypeMaterialDialog target,
      View source) {
    this.target = target;

    target.mRadioButtonClassic = Utils.findRequiredViewAsType(source, R.id.radio_button_classic, "field 'mRadioButtonClassic'", RadioButton.class);
    target.mRadioButtonImages = Utils.findRequiredViewAsType(source, R.id.radio_button_images, "field 'mRadioButtonImages'", RadioButton.class);
    target.mRadioButtonLogos = Utils.findRequiredViewAsType(source, R.id.radio_button_logos, "field 'mRadioButtonLogos'", RadioButton.class);
  }

  @Override
  public void unbind() {
    ContentDisplayTypeMaterialDialog target = this.target;
    // Calling unbind a second time fails here, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioButtonClassic = null;
    target.mRadioButtonImages = null;
    target.mRadioButtonLogos = null;
  }
}

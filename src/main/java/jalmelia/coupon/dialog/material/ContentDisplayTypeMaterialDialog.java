/*
 * Shows three radio buttons for how content is displayed and stores the choice in AppPreferences
 * as 1, 2 or 3. onCreate binds the views, checks the button that matches the stored value, and
 * only then attaches the listener, so setting the initial state writes nothing back. The listener
 * keeps the buttons mutually exclusive by hand and saves the new value. Use create, which supplies
 * the custom layout the bindings look up.
 */
package jalmelia.coupon.dialog.material;

import app.settings2.AppPreferences;

import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rey.material.widget.RadioButton;

import jalmelia.coupon.R;

public class ContentDisplayTypeMaterialDialog
    extends MaterialDialog
    implements CompoundButton.OnCheckedChangeListener {

  @BindView(R.id.radio_button_classic) @SuppressWarnings("WeakerAccess")
  RadioButton mRadioButtonClassic;

  @BindView(R.id.radio_button_images) @SuppressWarnings("WeakerAccess")
  RadioButton mRadioButtonImages;

  @BindView(R.id.radio_button_logos) @SuppressWarnings("WeakerAccess")
  RadioButton mRadioButtonLogos;

  public ContentDisplayTypeMaterialDialog(Builder builder) {
    super(builder);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this, this);

    AppPreferences preferences = AppPreferences.getInstance(getContext());
    // setCheckedImmediately sets the state without animation; a stored value outside 1 to 3 leaves
    // all three unchecked.
    mRadioButtonClassic.setCheckedImmediately(preferences.getContentDisplayType() == 1);
    mRadioButtonImages.setCheckedImmediately(preferences.getContentDisplayType() == 2);
    mRadioButtonLogos.setCheckedImmediately(preferences.getContentDisplayType() == 3);

    mRadioButtonClassic.setOnCheckedChangeListener(this);
    mRadioButtonImages.setOnCheckedChangeListener(this);
    mRadioButtonLogos.setOnCheckedChangeListener(this);
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // The setChecked(false) calls below fire this listener again with isChecked false, and this
    // guard makes those calls do nothing, so only the newly checked button drives the update.
    if (isChecked) {
      mRadioButtonClassic.setChecked(buttonView.getId() == mRadioButtonClassic.getId());
      mRadioButtonImages.setChecked(buttonView.getId() == mRadioButtonImages.getId());
      mRadioButtonLogos.setChecked(buttonView.getId() == mRadioButtonLogos.getId());
      // 1 = classic, 2 = images, 3 = logos
      int contentDisplayType = 1;
      if (buttonView.getId() == mRadioButtonImages.getId()) {
        contentDisplayType = 2;
      } else if (buttonView.getId() == mRadioButtonLogos.getId()) {
        contentDisplayType = 3;
      }
      AppPreferences.getInstance(getContext()).setContentDisplayType(contentDisplayType);
    }
  }

  public static ContentDisplayTypeMaterialDialog create(Context context) {
    Builder builder = new Builder(context);
    builder.title(R.string.content_display_type_title);
    builder.positiveText(R.string.close);
    builder.customView(R.layout.dialog_content_display_type, false);
    return builder.build();
  }

  public static class Builder extends MaterialDialog.Builder {

    public Builder(Context context) {
      super(context);
    }

    @Override
    public ContentDisplayTypeMaterialDialog build() {
      return new ContentDisplayTypeMaterialDialog(this);
    }
  }
}

package jalmelia.coupon.dialog.material;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

/**
 * Binds the dialog's search box and list to their view ids on construction, failing if either view
 * is missing or has the wrong type. unbind clears both fields and nulls the target, so a second
 * unbind throws instead of clearing twice.
 */
public class StoreSelectMaterialDialog_ViewBinding implements Unbinder {
  public StoreSelectMaterialDialog target;

  public StoreSelectMaterialDialog_ViewBinding(StoreSelectMaterialDialog target, View source) {
    this.target = target;

    target.mSearchInputView = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchInputView'", EditText.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    StoreSelectMaterialDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchInputView = null;
    target.mListView = null;
  }
}

/*
 * Finds the list row's name, date, icon and three buttons in the inflated row and stores them on
 * AppListAdapter.ViewHolder. unbind clears every field, and because it clears target first, a
 * second call throws.
 */
package jalmelia.coupon.ui.applist.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class AppListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public AppListAdapter.ViewHolder target;

  public AppListAdapter$ViewHolder_ViewBinding(AppListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Delete and share are looked up as plain View, since the holder only tags them and attaches
    // click listeners. The other four views are type-checked to their widget classes.
    target.deleteButton = Utils.findRequiredView(source, R.id.button_delete, "field 'deleteButton'");
    target.shareButton = Utils.findRequiredView(source, R.id.button_share, "field 'shareButton'");
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateView'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.notificationButton = Utils.findRequiredViewAsType(source, R.id.button_notifications, "field 'notificationButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    AppListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteButton = null;
    target.shareButton = null;
    target.text = null;
    target.dateView = null;
    target.image = null;
    target.notificationButton = null;
  }
}

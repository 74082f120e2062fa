/*
 * Connects EmptyStateView's annotated fields to its child views by id and forwards primary-button
 * clicks to target.onClick through a debouncing listener. The two-argument constructor does the
 * lookups from a source view, and the one-argument form uses the target itself. unbind undoes all
 * of this and can run only once.
 */
package jalmelia.coupon.view.coupon;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jalmelia.coupon.R;

public class EmptyStateView_ViewBinding implements Unbinder {
  private EmptyStateView target;

  private View actionButtonView;

  public EmptyStateView_ViewBinding(EmptyStateView target) {
    this(target, target);
  }

  @UiThread
  public EmptyStateView_ViewBinding(final EmptyStateView target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has the wrong type, so the
    // layout must contain all four ids.
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.action_button, "field 'actionButton' and method 'onClick'");
    target.actionButton = Utils.castView(view, R.id.action_button, "field 'actionButton'", Button.class);
    // Keeps the button reference so unbind can clear its listener after the target's fields have
    // been nulled.
    actionButtonView = view;
    // The debouncing listener suppresses rapid repeated taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.secondActionButton = Utils.findRequiredViewAsType(source, R.id.second_action_button, "field 'secondActionButton'", Button.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmptyStateView target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
    target.actionButton = null;
    target.secondActionButton = null;
    target.iconView = null;

    actionButtonView.setOnClickListener(null);
    actionButtonView = null;
  }
}

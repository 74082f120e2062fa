/*
 * Binds the action page's title text and circled button into the fragment's fields and sends
 * button clicks to onActionButtonClick. The listener is ButterKnife's debouncing one, which
 * ignores a tap that comes too soon after the previous one. unbind clears both fields but leaves
 * the listener on the view.
 */
package jalmelia.wearable.ui.base.fragment;

import android.support.wearable.view.CircledImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jalmelia.wearable.R;

public class WearAbstractActionPageFragment$$ViewBinder<T extends WearAbstractActionPageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_title, "field 'mActionTitleView'");
    target.mActionTitleView = finder.castView(view, R.id.action_title, "field 'mActionTitleView'");
    // The button lookup serves both the field and the click method, so its description names both
    // for the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.action_button, "field 'mActionButton' and method 'onActionButtonClick'");
    target.mActionButton = finder.castView(view, R.id.action_button, "field 'mActionButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onActionButtonClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mActionTitleView = null;
    target.mActionButton = null;
  }
}

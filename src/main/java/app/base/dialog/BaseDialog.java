/*
 * Base for dialogs that bind their views, tie RxJava subscriptions to the dialog's stop, and route
 * dismissal through one internal listener. onCreate installs that listener on the superclass,
 * while the overridden setOnDismissListener only stores the caller's listener. Either call order
 * therefore ends with dispatchDismiss running onDismissed and then the stored listener.
 */
package app.base.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.di2.AppComponent;
import app.di.AppComponentProvider;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseDialog extends MaterialDialog {
  public final Context context;
  public OnDismissListener dismissListener;
  public final CompositeSubscription subscriptions;

  public BaseDialog(@NonNull MaterialDialog.Builder builder) {
    super(builder);
    context = builder.getContext();
    subscriptions = new CompositeSubscription();
  }

  public AppComponent getAppComponent() {
    return ((AppComponentProvider) getContext().getApplicationContext()).getAppComponent();
  }

  public final void dispatchDismiss(DialogInterface dialog) {
    onDismissed();
    OnDismissListener listener = dismissListener;
    if (listener != null) {
      listener.onDismiss(dialog);
    }
  }

  public final void onDismissed() {}

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this, this);
    // The listener goes to super because the override below only stores into dismissListener.
    super.setOnDismissListener(dialog -> BaseDialog.this.dispatchDismiss(dialog));
  }

  @Override
  public void onStop() {
    // clear unsubscribes the held subscriptions but keeps the composite usable, so subscriptions
    // added after a restart still work.
    subscriptions.clear();
    super.onStop();
  }

  @Override
  public void setOnDismissListener(@Nullable OnDismissListener dismissListener) {
    this.dismissListener = dismissListener;
  }

  public void addSubscription(Subscription subscription) {
    this.subscriptions.add(subscription);
  }
}

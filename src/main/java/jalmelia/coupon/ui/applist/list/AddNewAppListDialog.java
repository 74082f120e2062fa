/*
 * Dialog that asks for a list name and type, offers autocomplete suggestions and opens the new
 * list's details screen. onCreate injects the APIs, binds the views, starts loading suggestions
 * and keeps the Add button disabled until the input has text. Submitting calls
 * DealsApi.getDealsPage on the io scheduler and hands the result to openList on the main thread.
 * openList starts the regular or grocery details activity and dismisses the dialog. Dismissal
 * unsubscribes the suggestion load, hides the keyboard and forwards to any listener a caller set.
 */
package jalmelia.coupon.ui.applist.list;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.backend.CategoriesApi;
import app.backend.DealsApi;
import app.data.CouponUtils;
import app.di.AppComponentProvider;
import app.base.dialog.BaseDialog;
import app.log.Logger;
import app.log.TextHelper;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.internal.MDButton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import jalmelia.coupon.R;
import jalmelia.coupon.model.applist.AppList;
import jalmelia.coupon.model.applist.AppListType;
import jalmelia.coupon.ui.applist.details.GroceryListDetailsActivity;
import jalmelia.coupon.ui.applist.details.regular.RegularListDetailsActivity;

public class AddNewAppListDialog extends BaseDialog {
    public Subscription loadSubscription;
    /**
     * Suggestions shown in the autocomplete; once set, loadLists returns them instead of querying
     * again.
     */
    public Collection preloadedLists;

    /**
     * Either injected API may be null; onSubmit and loadLists check for that before use.
     */
    @Inject public DealsApi repository;
    @Inject public CategoriesApi fallbackSource;

    @BindView(R.id.input_view) AutoCompleteTextView inputView;
    @BindView(R.id.type_grocery) RadioButton radioButtonTypeGrocery;
    /**
     * Holds the caller's dismiss listener, because setOnDismissListener is overridden and the real
     * slot is taken by onDialogDismiss.
     */
    public DialogInterface.OnDismissListener dismissListener2;

    public AddNewAppListDialog(Builder builder) {
        super(builder);
    }

    public static AddNewAppListDialog create(Context context) {
        // The cast holds because Builder.build returns an AddNewAppListDialog.
        return (AddNewAppListDialog) new AddNewAppListDialog.Builder(context)
                .title(R.string.txt_add_list)
                .customView(R.layout.dialog_add_app_list, false)
                .positiveText(R.string.action_add)
                .negativeText(R.string.action_cancel)
                .build();
    }

    public static Boolean isNotEmpty(Collection collection) {
        return collection.size() > 0;
    }

    private void onSubmit(View v) {
        final AppListType type =
                radioButtonTypeGrocery.isChecked() ? AppListType.GROCERY : AppListType.REGULAR;
        final String query = inputView.getText().toString();
        // Nothing happens for empty text or when no repository was injected.
        if (query.length() > 0 && repository != null) {
            addSubscription(repository.getDealsPage(type.getType(), query)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> openList(type, list), Logger::logException));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((AppComponentProvider) getContext().getApplicationContext())
                .getAppComponent()
                .inject(this);

        ButterKnife.bind(this, getCustomView());

        loadSuggestions();

        final MDButton button = getActionButton(DialogAction.POSITIVE);
        // The button starts disabled; updateButtonState enables it once the input holds at least
        // one character.
        button.setEnabled(false);
        button.setOnClickListener(this::onSubmit);
        TextHelper.addOnTextChangedListener(inputView,
                charSequence -> updateButtonState(button, charSequence));

        // Calls super directly, because this class's override only stores the listener in
        // dismissListener2.
        super.setOnDismissListener(this::onDialogDismiss);
        inputView.postDelayed(this::showInputKeyboard, 200);
    }

    private void onDialogDismiss(DialogInterface di) {
        if (loadSubscription != null) {
            this.loadSubscription.unsubscribe();
        }
        CouponUtils.hideKeyboard(inputView);
        if (dismissListener2 != null) {
            dismissListener2.onDismiss(di);
        }
    }

    private static void updateButtonState(MDButton button, CharSequence charSequence) {
        button.setEnabled(charSequence.length() > 0);
    }

    private void showInputKeyboard() {
        inputView.requestFocusFromTouch();
        CouponUtils.toggleKeyboard(inputView);
    }

    private void loadSuggestions() {
        this.loadSubscription =
                loadLists().subscribeOn(Schedulers.io()).filter(AddNewAppListDialog::isNotEmpty)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::showSuggestions, Logger::logException);
    }

    /**
     * Prefers cached suggestions, then the categories API, and falls back to an empty list when
     * neither is available.
     */
    public final Observable<? extends Collection> loadLists() {
        if (preloadedLists == null) {
            if (fallbackSource != null) {
                return fallbackSource.getCategories(false);
            }
            return Observable.just(Collections.emptyList());
        }
        return Observable.just(preloadedLists);
    }

    public final void openList(AppListType type, AppList list) {
        final Context context = getContext();
        final Intent intent;
        if (type == AppListType.REGULAR) {
            intent = RegularListDetailsActivity.createIntent(true, list.getId(), list.getName(),
                    context);
        } else {
            intent = GroceryListDetailsActivity.createIntent(true, list.getId(), list.getName(),
                    context);
        }

        context.startActivity(intent);

        dismiss();
    }

    public final void showSuggestions(Collection values) {
        // Caches the values for later loadLists calls; the adapter receives its own ArrayList
        // built from them.
        this.preloadedLists = values;
        inputView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                new ArrayList<>(values)));
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.dismissListener2 = onDismissListener;
    }

    public static class Builder extends MaterialDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public AddNewAppListDialog build() {
            return new AddNewAppListDialog(this);
        }
    }
}

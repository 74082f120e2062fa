/*
 * Builds a dialog with an auto-complete field for entering a grocery item into the list given by
 * listId. On creation it injects the repository, binds the custom view, starts one suggestion load
 * on the io scheduler and keeps the positive button disabled until the field holds text.
 * Confirming with text sends listId and the input to getDealComments; each emitted GroceryItem
 * goes first to the item-added listener, then closes the dialog. Dismissal unsubscribes the
 * suggestion load, hides the keyboard and forwards to the caller's dismiss listener.
 */
package jalmelia.coupon.ui.applist.details;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.backend.DealsApi;
import app.data.CouponUtils;
import app.log.Logger;
import app.log.TextHelper;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.internal.MDButton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import jalmelia.coupon.R;
import jalmelia.coupon.data.di.CouponApplication;
import jalmelia.coupon.model.applist.GroceryItem;

/**
 * Dialog for typing a new grocery item into one list. It suggests names from
 * getDealDetailByName(listName), minus any names that getAllDeals() already returns.
 */
public class AddNewGroceryItemDialog extends MaterialDialog {

    /**
     * The id and name travel through the custom Builder, whose build() returns this subclass,
     * which is what makes the cast below hold.
     */
    public static AddNewGroceryItemDialog create(long listId, String listName, Context context) {
        return (AddNewGroceryItemDialog) new Builder(listId, listName, context)
                .title(2131951995)
                .customView(2131558503, false)
                .negativeText(2131952004)
                .positiveText(2131952005)
                .build();
    }

    @BindView(R.id.grocery_item_input_view)
    AutoCompleteTextView inputView;

    public final long listId;

    public final String listName;

    @Inject
    public DealsApi repository;

    /**
     * Null until loadSuggestions starts a load; a non-null value blocks a second load and is
     * unsubscribed on dismiss.
     */
    public Subscription loadSubscription;

    @Nullable
    public DialogInterface.OnDismissListener dismissListener;

    @Nullable
    public OnItemAddedListener itemAddedListener;

    public AddNewGroceryItemDialog(long listId, String listName, Builder builder) {
        super(builder);

        this.listId = listId;
        this.listName = listName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((CouponApplication) getContext().getApplicationContext()).getAppComponent().inject(this);

        // Binding must come before any use of inputView below.
        ButterKnife.bind(this, getCustomView());

        // With a threshold of 1, suggestions appear after the first typed character.
        inputView.setThreshold(1);

        // Runs after injection, because with a null repository it does nothing and is not retried
        // here.
        loadSuggestions();

        final MDButton button = getActionButton(DialogAction.POSITIVE);

        // Disabled while the field is empty; the text listener below enables it from the first
        // character.
        button.setEnabled(false);
        // Replaces the default positive handling, so a tap does not close the dialog by itself;
        // closing happens in onItemAdded or, for empty input, in onPositiveClick.
        button.setOnClickListener(v -> onPositiveClick(v));

        TextHelper.addOnTextChangedListener(inputView, (Action1<CharSequence>) s -> setConfirmEnabled(button, s));

        // Set on the superclass directly, because this class's own setOnDismissListener only
        // stores the caller's listener.
        super.setOnDismissListener(dialog -> this.onDialogDismissed(dialog));

        inputView.postDelayed(() -> focusInput(), 200);
    }

    public static void setConfirmEnabled(MDButton button, CharSequence text) {
        // Example: an empty text disables the button, "m" enables it.
        button.setEnabled(text.length() > 0);
    }

    public final void focusInput() {
        inputView.requestFocusFromTouch();
        CouponUtils.toggleKeyboard(inputView);
    }

    private void onPositiveClick(View v) {
        final String userInput = inputView.getText().toString();
        if (userInput.length() > 0 && repository != null) {

            // The listener is notified on the main thread before the subscribe action dismisses;
            // an error is only logged and the dialog stays open.
            repository.getDealComments(listId, userInput)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(comment -> notifyItemAdded(comment))
                    .subscribe(comment -> onItemAdded(comment), Logger::logException);

        } else {
            dismiss();
        }
    }

    public final void loadSuggestions() {
        if (loadSubscription == null && repository != null) {
            // Maps each result to its name, collects all names into one list, zips it with the
            // existing names to drop those, and sets the adapter on the main thread.
            loadSubscription = repository.getDealDetailByName(listName)
                    .subscribeOn(Schedulers.io())
                    .flatMapIterable(store -> store)
                    .map(coupon -> coupon.getName())
                    .toList()
                    .zipWith(fetchExistingNames(), (allNames, currentNames) ->
                            subtractItems(allNames, currentNames))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(strings -> showSuggestions(strings), Logger::logException);
        }
    }

    @NonNull
    public final Observable<List<String>> fetchExistingNames() {
        // An empty list makes subtractItems remove nothing.
        if (repository == null) {
            return Observable.just(Collections.emptyList());
        }

        return repository.getAllDeals()
                .flatMapIterable(coupons -> coupons)
                .map(coupon -> coupon.getName())
                .toList();
    }

    public static List<String> subtractItems(List<String> allNames, List<String> currentNames) {
        // Mutates and returns allNames, and removeAll drops every copy; for example, [milk, eggs,
        // milk] minus [milk] gives [eggs].
        allNames.removeAll(currentNames);
        return allNames;
    }

    public final void showSuggestions(Collection<String> suggestions) {
        // Each call builds a new adapter over a copy, replacing any earlier one.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter(getContext(),
                android.R.layout.simple_list_item_1, new ArrayList(suggestions));
        inputView.setAdapter(arrayAdapter);
    }

    public final void notifyItemAdded(GroceryItem item) {
        if (itemAddedListener != null) {
            itemAddedListener.onItemAdded(item);
        }
    }

    public final void onItemAdded(GroceryItem item) {
        dismiss();
    }

    public final void onDialogDismissed(DialogInterface dialog) {
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }

        CouponUtils.hideKeyboard(inputView);

        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // Only stores the listener, so the handler installed in onCreate stays in place and calls
        // it.
        this.dismissListener = listener;
    }

    public void setItemAddedListener(@Nullable OnItemAddedListener listener) {
        this.itemAddedListener = listener;
    }

    public static class Builder extends MaterialDialog.Builder {

        public final long listId;

        public final String listName;

        public Builder(long listId, String listName, Context context) {
            super(context);

            this.listId = listId;
            this.listName = listName;
        }

        @Override
        public AddNewGroceryItemDialog build() {
            return new AddNewGroceryItemDialog(listId, listName, this);
        }
    }

    public interface OnItemAddedListener {

        void onItemAdded(GroceryItem item);
    }
}

/*
 * Dialog for creating a grocery category with a name and a color. onCreate injects the presenter,
 * binds the custom view, loads name suggestions and builds a grid of color circles. It also
 * enables Save only while the name field has text and hooks its own dismiss handler. The
 * suggestion stream zips the presenter's category names with the names from getRecentDeals and
 * drops the existing ones before filling the auto-complete adapter. Save passes the checked color
 * and the typed name to getDealsByCategory and dismisses when that emits. Callers' dismiss
 * listeners are stored and called from onDismissed after cleanup.
 */
package jalmelia.coupon.ui.applist.groceryitempick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.data.CouponUtils;
import app.log.Logger;
import app.log.TextHelper;
import app.backend.DealsApi;
import app.di2.AppComponent;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.internal.MDButton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import jalmelia.coupon.R;
import jalmelia.coupon.data.di.CouponApplication;
import jalmelia.coupon.model.applist.GroceryCategory;
import jalmelia.coupon.view.ColoredCircleView;

/**
 * Allows to create a category and pick up a color for it.
 * <p/>
 * Suggests only category names that don't exist yet.
 */
public class AddNewGroceryCategoryDialog extends MaterialDialog implements View.OnClickListener {

    /**
     * Three rows of four ARGB colors; each inner array becomes one horizontal row of circles.
     */
    public static final int[][] COLORS = {
            {0XFFD50000, 0XFF304FFE, 0XFF00BFA5, 0XFFFF6D00},
            {0XFF5D4037, 0XFF9E9E9E, 0XFF263238, 0XFF4CAF50},
            {0XFFE91E63, 0XFF29B6F6, 0XFFFDD835, 0XFF90CAF9}
    };

    @BindView(R.id.color_container_view)
    ViewGroup colorViewContainer;
    @BindView(R.id.category_auto_complete_text_view)
    AutoCompleteTextView categoryNameInputView;

    /**
     * A single shared listener for all circles, so it keeps exactly one circle checked across
     * every row.
     */
    public final View.OnClickListener colorClickListener = new ColorClickListener();
    /**
     * Caller's listener, called last by onDismissed; the dialog's real dismiss listener is always
     * onDismissed.
     */
    public DialogInterface.OnDismissListener dismissListener;
    public DealsApi presenter;
    /**
     * Suggestion-loading subscription; it marks that loading has started and is unsubscribed on
     * dismiss.
     */
    public Subscription subscription;

    public AddNewGroceryCategoryDialog(Builder builder) {
        super(builder);
    }

    /**
     * Because Builder here is the nested class, build() returns an AddNewGroceryCategoryDialog
     * even though the declared type is MaterialDialog.
     */
    public static MaterialDialog create(Context context) {
        return new Builder(context)
                .title(2131952001)
                .customView(2131558504, false)
                .positiveText(2131952005)
                .negativeText(2131952004)
                .build();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CouponApplication application = (CouponApplication) getContext().getApplicationContext();
        AppComponent component = application.getAppComponent();
        // Injection must come before loadSuggestions, which does nothing while presenter is still
        // null.
        component.inject(this);

        // Binding, suggestions and color rows all need the custom view; without it none of them
        // happen.
        View customView = getCustomView();
        if (customView != null) {
            ButterKnife.bind(this, customView);
            loadSuggestions();
            addColorRows();
        }

        // Save starts disabled, because the name field is empty when the dialog opens.
        final MDButton positiveButton = getActionButton(DialogAction.POSITIVE);
        positiveButton.setEnabled(false);
        // Replacing the click listener makes onSaveClicked decide when the dialog closes, namely
        // after the category call emits.
        positiveButton.setOnClickListener(this::onSaveClicked);

        // Runs on each text change, so clearing the field disables Save again.
        TextHelper.addOnTextChangedListener(categoryNameInputView,
                (Action1<CharSequence>) text -> updatePositiveButton(positiveButton, text));
        // Calls the superclass directly, because this class's own setOnDismissListener only stores
        // the caller's listener.
        super.setOnDismissListener(this::onDismissed);

        // show keyboard on open
        categoryNameInputView.postDelayed(() -> focusInput(), 200);
    }

    /**
     * Stores the listener instead of installing it. onDismissed can then unsubscribe and hide the
     * keyboard before the caller runs, for example before the activity refreshes.
     */
    @Override public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public final void focusInput() {
        categoryNameInputView.requestFocusFromTouch();
        CouponUtils.toggleKeyboard(categoryNameInputView);
    }

    /**
     * Runs on every dismiss, whether from cancel, back or a successful save.
     */
    public final void onDismissed(DialogInterface dialog) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        CouponUtils.hideKeyboard(categoryNameInputView);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    private void loadSuggestions() {
        // The null check on subscription makes this run once per dialog.
        if (presenter != null && subscription == null) {
            // Example: categories [Dairy, Fruit] zipped with existing [Fruit] leave [Dairy] as
            // suggestions; errors are only logged.
            subscription = presenter.getCategories()
                    .subscribeOn(Schedulers.io())
                    .flatMapIterable(AddNewGroceryCategoryDialog::iterateCategoryNames)
                    .map(GroceryCategory::getName)
                    .toList()
                    .zipWith(loadExistingCategoryNames(), AddNewGroceryCategoryDialog::removeExisting)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            this::showCategoryNames,
                            Logger::logException
                    );
        }
    }

    private void onSaveClicked(View view) {
        // Save is disabled while the field is empty, and this check repeats the condition in case
        // of a click anyway.
        if (hasInput()) {
            addCategory(findCheckedColor(colorViewContainer), categoryNameInputView.getText().toString());
        }
    }

    public final boolean hasInput() {
        return categoryNameInputView.getText().length() > 0;
    }

    public static void updatePositiveButton(MDButton positiveButton, CharSequence text) {
        // Enabled exactly when the text has at least one character; whitespace counts.
        positiveButton.setEnabled(text.length() > 0);
    }

    /**
     * Walks nested groups because circles sit inside row layouts, not directly in the container.
     */
    public final void uncheckColorViews(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof ColoredCircleView) {
                ((ColoredCircleView) child).setChecked(false);
            } else if (child instanceof ViewGroup) {
                uncheckColorViews((ViewGroup) child);
            }
        }
    }

    private void showCategoryNames(Collection<String> categoryNames) {
        AutoCompleteTextView inputView = categoryNameInputView;
        inputView.setAdapter(
                new ArrayAdapter<>(
                        getContext(),
                        android.R.layout.simple_list_item_1,
                        new ArrayList<>(categoryNames)
                )
        );
    }

    /**
     * With no presenter, the dialog just closes without saving anything.
     */
    public final void addCategory(int color, String name) {
        if (presenter != null) {
            presenter.getDealsByCategory(color, name)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            this::onCategoryAdded,
                            Logger::logException
                    );
        } else {
            dismiss();
        }
    }

    public final void onCategoryAdded(GroceryCategory category) {
        dismiss();
    }

    /**
     * Example: with three rows, only the row at index 2 gets its fourth circle checked, so there
     * is always one default color.
     */
    public final void addColorRows() {
        for (int row = 0; row < COLORS.length; row++) {
            ViewGroup rowView = (ViewGroup) createColorRow(COLORS[row]);
            if (row == COLORS.length - 1) {
                // mark the last color of the last row as checked
                ColoredCircleView circleView = (ColoredCircleView) rowView.getChildAt(rowView.getChildCount() - 1);
                circleView.setChecked(true);
            }
            colorViewContainer.addView(rowView);
        }
    }

    public final ColoredCircleView createColorView(int color) {
        Context context = getContext();
        // Both values are dimension resources converted to pixels and cast to int, so fractions
        // are dropped.
        final int mediumSize = (int) context.getResources().getDimension(2131166071);
        final int margin = (int) context.getResources().getDimension(2131166072);

        ColoredCircleView circleView = new ColoredCircleView(color, getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mediumSize, mediumSize);
        // Equal margins on all sides space circles evenly inside and between rows.
        params.setMargins(margin, margin, margin, margin);
        circleView.setLayoutParams(params);
        return circleView;
    }

    public final View createColorRow(int[] colors) {
        Context context = getContext();
        LinearLayout rowContainer = new LinearLayout(context);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        rowContainer.setOrientation(LinearLayout.HORIZONTAL);
        rowContainer.setLayoutParams(params);
        rowContainer.setGravity(Gravity.CENTER_HORIZONTAL);

        // Each circle shares colorClickListener, so a click in any row unchecks the circles in all
        // the others.
        for (int color : colors) {
            View colorView = createColorView(color);
            colorView.setOnClickListener(colorClickListener);
            rowContainer.addView(colorView);
        }

        return rowContainer;
    }

    /**
     * Supplies the names to exclude; with no presenter it emits an empty list, so every suggestion
     * stays.
     */
    public final Observable<List<String>> loadExistingCategoryNames() {
        if (presenter == null) {
            return Observable.just(Collections.emptyList());
        }
        return presenter.getRecentDeals()
                .flatMapIterable(AddNewGroceryCategoryDialog::iterateCategories)
                .map(GroceryCategory::getName)
                .toList();
    }

    /**
     * Depth-first search through the rows that returns the first checked circle's color.
     */
    public final int findCheckedColor(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof ColoredCircleView) {
                ColoredCircleView circleView = (ColoredCircleView) child;
                if (circleView.isChecked()) {
                    return circleView.getColor();
                }
            } else if (child instanceof ViewGroup) {
                int result = findCheckedColor((ViewGroup) child);
                if (result != -1) {
                    return result;
                }
            }
        }
        // -1 means no circle is checked.
        return -1;
    }

    public static void uncheckColors(AddNewGroceryCategoryDialog self, ViewGroup container) {
        self.uncheckColorViews(container);
    }

    public static Iterable<GroceryCategory> iterateCategories(Collection<GroceryCategory> categories) {
        return categories;
    }

    public static Iterable<GroceryCategory> iterateCategoryNames(Collection<GroceryCategory> categories) {
        return categories;
    }

    /**
     * Changes and returns the first list itself; removeAll drops every occurrence of each existing
     * name.
     */
    public static List<String> removeExisting(List<String> categoryNames, List<String> existingNames) {
        categoryNames.removeAll(existingNames);
        return categoryNames;
    }

    public static class Builder extends MaterialDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public AddNewGroceryCategoryDialog build() {
            // Called through build(), which lets create() produce this dialog type.
            return new AddNewGroceryCategoryDialog(this);
        }
    }

    public class ColorClickListener implements View.OnClickListener {

        /**
         * Gives the circles radio-button behaviour.
         */
        @Override public void onClick(View v) {
            if (!(v instanceof ColoredCircleView)) {
                return;
            }
            ColoredCircleView circleView = (ColoredCircleView) v;
            // Clicking the already checked circle changes nothing, so the selection can never
            // become empty.
            if (circleView.isChecked()) {
                return;
            }
            // Clears every circle in every row before checking the clicked one, so exactly one
            // stays checked.
            uncheckColors(AddNewGroceryCategoryDialog.this, colorViewContainer);
            circleView.setChecked(true);
        }
    }
}

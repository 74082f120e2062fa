/*
 * Base activity that builds a search field in the options menu and passes every text change to the
 * subclass through onSearchTextChanged. onCreateOptionsMenu inflates the menu, finds the search
 * item and its EditText, and registers this activity as both text watcher and editor-action
 * listener. Expanding the item focuses the field and opens the keyboard after a short delay.
 * Collapsing hides the keyboard and clears the text. Pressing the keyboard action collapses the
 * item, so a submitted search ends with an empty-query callback.
 */
package coupon.ui;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.base.ObservingActivity;

import app.data.CouponUtils;

import androidx.core.view.MenuItemCompat;

import androidx.core.content.ContextCompat;

public abstract class SearchMenuActivity extends ObservingActivity implements TextWatcher, TextView.OnEditorActionListener {
    /**
     * Menu resource chosen by subclasses; zero or a negative value selects the fixed fallback id
     * in onCreateOptionsMenu.
     */
    public int menuLayoutRes;
    public MenuItem searchMenuItem;
    public EditText searchEditText;

    /**
     * Static accessor the anonymous expand listener uses; it reads the field at call time, so the
     * listener sees the EditText set by the latest onCreateOptionsMenu.
     */
    public static EditText getSearchEditText(SearchMenuActivity searchMenuActivity) {
        return searchMenuActivity.searchEditText;
    }

    /**
     * Left empty, as is beforeTextChanged; only onTextChanged forwards edits.
     */
    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.app.Activity
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        int menuRes = this.menuLayoutRes;
        if (menuRes <= 0) {
            menuRes = 2131689483;
        }
        menuInflater.inflate(menuRes, menu);
        this.searchMenuItem = menu.findItem(2131362453);
        View actionView = MenuItemCompat.getActionView(this.searchMenuItem);
        // The action view is either the EditText itself or a layout holding it, and in the second
        // case the field is looked up by a fixed child id.
        if (actionView instanceof EditText) {
            this.searchEditText = (EditText) actionView;
        } else {
            this.searchEditText = (EditText) MenuItemCompat.getActionView(this.searchMenuItem).findViewById(2131362424);
        }
        this.searchEditText.setHintTextColor(ContextCompat.getColor(this, android.R.color.white));
        MenuItemCompat.setOnActionExpandListener(this.searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            public final void showKeyboard() {
                CouponUtils.toggleKeyboard(SearchMenuActivity.getSearchEditText(SearchMenuActivity.this));
            }

            @Override // androidx.core.view.MenuItemCompat.OnActionExpandListener
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                CouponUtils.hideKeyboard(SearchMenuActivity.getSearchEditText(SearchMenuActivity.this));
                // Clearing only non-empty text avoids a redundant callback, because setText fires
                // onTextChanged, which passes an empty string to onSearchTextChanged.
                if (SearchMenuActivity.getSearchEditText(SearchMenuActivity.this).getText().length() > 0) {
                    SearchMenuActivity.getSearchEditText(SearchMenuActivity.this).setText("");
                }
                return true;
            }

            @Override // androidx.core.view.MenuItemCompat.OnActionExpandListener
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                SearchMenuActivity.getSearchEditText(SearchMenuActivity.this).requestFocus();
                // Give the expanded field a moment before bringing up the keyboard
                new Handler().postDelayed(() -> showKeyboard(), 100L);
                return true;
            }
        });
        // Both listeners are this activity, so every edit reaches onTextChanged and the keyboard
        // action reaches onEditorAction.
        this.searchEditText.addTextChangedListener(this);
        this.searchEditText.setOnEditorActionListener(this);
        return true;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        MenuItem menuItem = this.searchMenuItem;
        if (menuItem != null) {
            MenuItemCompat.collapseActionView(menuItem);
        }
        // Returning false leaves the action unconsumed, so the platform's default handling still
        // runs after the collapse.
        return false;
    }

    public abstract void onSearchTextChanged(String query);

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Fires once for every change, including the clearing done on collapse, so subclasses must
        // accept an empty query.
        onSearchTextChanged(charSequence.toString());
    }

    public void setHintResId(int hintResId) {
        // Before onCreateOptionsMenu runs, the field is null and the call does nothing; the hint
        // is not stored for later.
        if (hintResId == 0 || this.searchEditText == null) {
            return;
        }
        this.searchEditText.setHint(hintResId);
    }
}

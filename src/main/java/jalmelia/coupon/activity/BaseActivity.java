package jalmelia.coupon.activity;

import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import jalmelia.coupon.R;

/**
 * The base of the older deal screens (the deals carousel, a nearby deal's details): the layout's
 * toolbar (R.id.toolbar) becomes the action bar when the layout is set; the menu named by
 * menuResId is shown, and its search field (R.id.action_search) reports what the user types to
 * onSearchTextChanged, while setSearchResultCount shows how many items match under the title.
 */
public class BaseActivity extends base.BaseActivity {
    /** The screen's options menu; none while 0. */
    protected int menuResId;

    private Toolbar actionBarToolbar;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    /** The toolbar that is the action bar already stays so (with its title), when a screen sets it again. */
    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        if (toolbar == null || toolbar != actionBarToolbar) {
            super.setSupportActionBar(toolbar);
            actionBarToolbar = toolbar;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menuResId == 0) {
            return super.onCreateOptionsMenu(menu);
        }
        getMenuInflater().inflate(menuResId, menu);
        MenuItem search = menu.findItem(R.id.action_search);
        View field = search == null ? null : search.getActionView();
        if (field instanceof SearchView) {
            ((SearchView) field).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    onSearchTextChanged(query);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    onSearchTextChanged(newText);
                    return true;
                }
            });
        }
        return true;
    }

    /** What the user typed in the search field; a screen with a search menu filters its items by it. */
    public void onSearchTextChanged(String query) {
        setSearchResultCount(-1);
    }

    /** Shows "N results" under the title; a negative count (no search going on) clears it. */
    public void setSearchResultCount(int count) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(count < 0 ? null
                    : getResources().getQuantityString(R.plurals.search_result_count, count, count));
        }
    }

    /** The height of the toolbar (the action bar's standard height while it is not laid out). */
    public int getToolbarHeight() {
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar != null && toolbar.getHeight() > 0) {
            return toolbar.getHeight();
        }
        TypedValue value = new TypedValue();
        return getTheme().resolveAttribute(androidx.appcompat.R.attr.actionBarSize, value, true)
                ? TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics()) : 0;
    }
}

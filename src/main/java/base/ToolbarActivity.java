package base;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.di.AppComponentProvider;
import app.di2.AppComponent;

import butterknife.ButterKnife;

/**
 * The base of the list screens with a toolbar (gas stations, near places, grocery and regular
 * lists): on create the screen is injected (setupComponents), its presenter is taken, the layout
 * that its @ToolbarActivityLayout names is set and bound, and the toolbar becomes the action bar
 * with its title and menu. The presenter gets this screen as its view and follows its lifecycle:
 * started with it, resumed with it, detached when it is destroyed.
 */
public abstract class ToolbarActivity extends BaseActivity {
    private Object presenter;

    private Toolbar toolbar;

    /** Injects this screen's fields from the app's component. */
    public abstract void setupComponents(AppComponent appComponent);

    // The screens give their presenter under one of these four names; each falls through to the
    // next, so whichever a screen overrides is the one used.

    public Object providePresenter() {
        return createPresenter();
    }

    public Object createPresenter() {
        return getListPresenter();
    }

    public Object getListPresenter() {
        return getGroceryPresenter();
    }

    /** No presenter unless the screen gives one. */
    public Object getGroceryPresenter() {
        return null;
    }

    public Object getPresenter() {
        return presenter;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /** The toolbar title: the annotation's toolbarTitle, else none (the activity's label stays). */
    public String getToolbarTitle() {
        ToolbarActivityLayout layout = getClass().getAnnotation(ToolbarActivityLayout.class);
        return layout != null && layout.toolbarTitle() != 0 ? getString(layout.toolbarTitle()) : null;
    }

    /** The title shown: the list's name for the list screens, else getToolbarTitle. */
    public String getListName() {
        return getToolbarTitle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupComponents(((AppComponentProvider) getApplication()).getAppComponent());
        presenter = providePresenter();

        ToolbarActivityLayout layout = getClass().getAnnotation(ToolbarActivityLayout.class);
        if (layout != null) {
            setContentView(layout.value());
            ButterKnife.bind(this);
            if (layout.toolbarId() != 0) {
                toolbar = findViewById(layout.toolbarId());
                setSupportActionBar(toolbar);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }
            }
        }
        String title = getListName();
        if (title != null) {
            setTitle(title);
        }
        attachPresenterView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ToolbarActivityLayout layout = getClass().getAnnotation(ToolbarActivityLayout.class);
        if (layout != null && layout.toolbarMenuRes() != 0) {
            getMenuInflater().inflate(layout.toolbarMenuRes(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        Object p = presenter;
        if (p instanceof lifecycle.LifecycleAware) {
            ((lifecycle.LifecycleAware) p).onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter instanceof LifecycleAware) {
            ((LifecycleAware) presenter).onResume();
        }
    }

    @Override
    public void onDestroy() {
        Object p = presenter;
        if (p instanceof BasePresenter) {
            ((BasePresenter) p).detachView();
        }
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    private void attachPresenterView() {
        Object p = presenter;
        if (p instanceof BasePresenter) {
            ((BasePresenter) p).attachView(this);
        }
    }
}

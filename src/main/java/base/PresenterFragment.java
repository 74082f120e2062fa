package base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.di.AppComponentProvider;
import app.di2.AppComponent;

/**
 * The base of the list fragments with a presenter (the app lists): when attached the fragment is
 * injected (setupComponents) and its presenter taken (createPresenter); its view is the layout
 * that its @ToolbarActivityLayout names. The presenter gets this fragment as its view and follows
 * its lifecycle (started with it, detached when its view goes). Taps on the host's menu items reach
 * the listener set with setMenuItemClickListener while one is set.
 */
public abstract class PresenterFragment extends Fragment {
    private Object presenter;

    private MenuItem.OnMenuItemClickListener menuItemClickListener;

    /** Injects this fragment's fields from the app's component. */
    public abstract void setupComponents(AppComponent component);

    /** The presenter this fragment shows through. */
    public abstract Object createPresenter();

    public Object getPresenter() {
        return presenter;
    }

    /** The listener that the host's menu item taps go to (null: they are not handled here). */
    public void setMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setupComponents(((AppComponentProvider) context.getApplicationContext()).getAppComponent());
        presenter = createPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ToolbarActivityLayout layout = getClass().getAnnotation(ToolbarActivityLayout.class);
        return layout == null ? null : inflater.inflate(layout.value(), container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Object p = presenter;
        if (p instanceof BasePresenter) {
            ((BasePresenter) p).attachView(this);
        }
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
    public boolean onOptionsItemSelected(MenuItem item) {
        if (menuItemClickListener != null && menuItemClickListener.onMenuItemClick(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        Object p = presenter;
        if (p instanceof BasePresenter) {
            ((BasePresenter) p).detachView();
        }
        super.onDestroyView();
    }
}

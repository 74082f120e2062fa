package mvp;

import app.log.Logger;

/**
 * base.BasePresenter as the presenters of this package know it: the screen's resume starts the
 * loads, and errors come in through showError.
 */
public abstract class BasePresenter<V> extends base.BasePresenter<V> {

    /** Called when the screen resumes; subclasses load what it shows. */
    public void onResume() {
        Logger.debug(getClass().getSimpleName(), "onResume");
    }

    public void showError(Throwable throwable) {
        onError(throwable);
    }
}

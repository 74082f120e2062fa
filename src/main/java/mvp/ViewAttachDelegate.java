package mvp;

/**
 * Delegates:
 * <ul>
 * <li>presenter creation and attaching the view to {@link #onAttachedToWindow()}</li>
 * <li>detaching the view from the presenter to {@link #onDetachedFromWindow()}</li>
 * </ul>
 */
public class ViewAttachDelegate implements WindowAttachListener {
    public MvpDelegateCallback callback;
    public PresenterDelegate presenterDelegate;


    public ViewAttachDelegate(MvpDelegateCallback callback) {
        if (callback == null) {
            throw new NullPointerException("MvpDelegateCallback is null!");
        }

        this.callback = callback;
    }

    /**
     * Subclasses override this. Callers use the getter rather than the field, so each subclass
     * gets its own delegate type.
     */
    public PresenterDelegate getPresenterDelegate() {
        if (presenterDelegate == null) {
            presenterDelegate = new PresenterDelegate(callback);
        }

        return presenterDelegate;
    }

    @Override
    public void onAttachedToWindow() {
        // The presenter must exist before attachView, which requires it.
        getPresenterDelegate().initPresenter();
        getPresenterDelegate().attachView();
    }

    @Override
    public void onDetachedFromWindow() {
        getPresenterDelegate().detachView();
    }
}

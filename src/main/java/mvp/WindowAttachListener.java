package mvp;

/**
 * ViewAttachDelegate creates and attaches the presenter on attach and detaches it on detach.
 */
public interface WindowAttachListener {

    /**
     * Called when the view is attached to a window,
     * which is the behavior of {@link android.view.View#onAttachedToWindow()}
     */
    void onAttachedToWindow();


    /**
     * Called when the view is detached from a window
     * which is the behavior of {@link android.view.View#onDetachedFromWindow()}
     */
    void onDetachedFromWindow();

}

package ui.base;

/**
 * A presenter that its screen starts when the screen starts (it loads what the screen shows then).
 */
public interface LifecycleAware {
    void onStart();
}

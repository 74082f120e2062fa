package base;

/**
 * A presenter that its screen resumes when the screen resumes (it reloads what the screen shows then).
 */
public interface LifecycleAware {
    void onResume();
}

/*
 * Stand-in for AndroidX CameraX (androidx.camera:camera-camera2 / camera-core / camera-view), which
 * no registry serves. There is no camera here: holds the quirk settings and tells each observer (on its executor) the current settings when it starts observing.
 */
package androidx.camera.core.impl;

import androidx.core.util.Consumer;

import java.util.concurrent.Executor;

public final class QuirkSettingsHolder {
    private static final QuirkSettingsHolder INSTANCE = new QuirkSettingsHolder();

    private QuirkSettings settings = QuirkSettings.withDefaultBehavior();

    private QuirkSettingsHolder() {
    }

    public static QuirkSettingsHolder instance() {
        return INSTANCE;
    }

    public synchronized QuirkSettings get() {
        return settings;
    }

    public void observe(Executor executor, final Consumer<QuirkSettings> listener) {
        final QuirkSettings current = get();
        executor.execute(() -> listener.accept(current));
    }
}

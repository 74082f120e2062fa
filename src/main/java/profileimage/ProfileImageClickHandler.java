/*
 * Reacts to each emission from the profile header's update stream by logging the current result
 * launcher and then starting the image picker for the stored activity.
 */
package profileimage;

import app.log.Logger;
import app.ui.base.ObservingActivity;
import app.ui.inflation.LogTags;

import kotlin.Unit;

import io.reactivex.rxjava3.functions.Consumer;

public final class ProfileImageClickHandler implements Consumer {
    public final ObservingActivity activity;

    public ProfileImageClickHandler(ObservingActivity observingActivity) {
        this.activity = observingActivity;
    }

    @Override
    public void accept(Object o) {
        onImageChangeClicked((Unit) o);
    }

    /**
     * The logged launcher is the static one from registerPicker, and it may be null if that
     * registration was refused.
     */
    public final void onImageChangeClicked(Unit unit) {
        ProfileImagePicker profileImagePicker = ProfileImagePicker.instance;
        Logger.debug(LogTags.tagOf(profileImagePicker), "On profile image change click: " + ProfileImagePicker.getLauncher());
        ProfileImagePicker.pickImageFrom(profileImagePicker, this.activity);
    }
}

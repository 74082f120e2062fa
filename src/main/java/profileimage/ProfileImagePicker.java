/*
 * Lets the user pick a new profile image. registerPicker stores an activity-result launcher in a
 * static field, and pickImage builds a cropped square picker intent that deliverResult launches
 * through it. handlePickerResult saves the returned URI in app preferences and asks the profile
 * manager to refresh. subscribeImageChangeClicks joins these steps when the kill-switch flag is
 * enabled: it registers the launcher and starts a pick on each profile update. A pick before any
 * launcher is registered is dropped without a message.
 */
package profileimage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.Lifecycle;

import app.di.AppComponent;
import app.featureflag.BoolFlag;
import app.featureflag.FeatureParamsKt;
import app.log.Logger;
import app.profile2.ProfileHeaderController;
import app.ui.base.ObservingActivity;
import app.ui.inflation.LogTags;

import kotlin.Unit;

import com.github.dhaval2404.imagepicker.ImagePicker;
import io.reactivex.rxjava3.disposables.Disposable;

public final class ProfileImagePicker {
    public static final ProfileImagePicker instance = new ProfileImagePicker();
    /**
     * Shared by all activities, and each successful registerPicker call replaces it with a
     * launcher bound to the newest activity.
     */
    public static ActivityResultLauncher launcher;

    public static final class ProfileImageKillSwitch implements BoolFlag {
        public static final ProfileImageKillSwitch instance = new ProfileImageKillSwitch();
        public static final String key = "android_user_profile_avatar_change_button_kill_switch";
        public static final boolean defaultValue = true;

        @Override
        public Boolean getDefaultValue() {
            return defaultValue;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public Boolean retrieveDefault(Context context) {
            return BoolFlag.DefaultImpls.retrieveDefault(this, context);
        }
    }

    public static final ActivityResultLauncher getLauncher() {
        return launcher;
    }

    public final void pickImage(ObservingActivity observingActivity) {
        // The intent arrives through a callback instead of a return value, so the launch happens
        // in deliverResult.
        ImagePicker.Companion.with(observingActivity).crop().cropSquare().maxResultSize(256, 256, false).createIntent(intent -> deliverResult(intent));
    }

    public static final void pickImageFrom(ProfileImagePicker profileImagePicker, ObservingActivity observingActivity) {
        profileImagePicker.pickImage(observingActivity);
    }

    public static final Unit deliverResult(Intent intent) {
        ActivityResultLauncher resultLauncher = launcher;
        // Null when registerPicker has not run or was refused, and then the picker intent is
        // discarded.
        if (resultLauncher != null) {
            resultLauncher.launch(intent);
        }
        return Unit.INSTANCE;
    }

    public final void registerPicker(ObservingActivity observingActivity) {
        // registerForActivityResult must be called before the activity reaches STARTED, so a later
        // call only logs and keeps any earlier launcher.
        if (observingActivity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            Logger.logError(LogTags.tagOf(this), "Cannot registerForActivityResult as activity is already past started");
            return;
        }
        launcher = observingActivity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> handlePickerResult(observingActivity, result));
    }

    /**
     * Only results whose getResultCode() equals -1 are handled. A missing data intent or URI reaches
     * saveImageUri as null and is ignored there.
     */
    public static final void handlePickerResult(ObservingActivity observingActivity, ActivityResult activityResult) {
        if (activityResult.getResultCode() == -1) {
            ProfileImagePicker profileImagePicker = instance;
            String tagOf = LogTags.tagOf(profileImagePicker);
            StringBuilder builder = new StringBuilder().append("Result: ");
            Intent data = activityResult.getData();
            Logger.debug(tagOf, builder.append(data != null ? data.getData() : null).toString());
            Intent data2 = activityResult.getData();
            Uri uri = data2 != null ? data2.getData() : null;
            Context applicationContext = observingActivity.getApplicationContext();
            profileImagePicker.saveImageUri(uri, applicationContext);
        }
    }

    public final void saveImageUri(Uri uri, Context context) {
        if (uri == null) {
            return;
        }
        AppComponent graph = AppComponent.from(context);
        // Stored as the URI's string form, then a refresh is requested through the profile header
        // controller's profileManager.
        graph.getAppPreferences().setUserProfileCustomImageUrl(uri.toString());
        graph.getProfileHeaderController().profileManager.requestRefresh();
    }

    public final Disposable subscribeImageChangeClicks(ObservingActivity observingActivity, ProfileHeaderController profileHeaderController) {
        String tagOf = LogTags.tagOf(this);
        ProfileImageKillSwitch profileImageKillSwitch = ProfileImageKillSwitch.instance;
        Logger.debug(tagOf, "setupProfileImageChangeButtonClickSubscriptionWith with " + FeatureParamsKt.isEnabled(profileImageKillSwitch, observingActivity));
        // With the flag off, an already disposed Disposable is returned, so callers can dispose it
        // like any other result.
        if (!FeatureParamsKt.isEnabled(profileImageKillSwitch, observingActivity)) {
            Disposable disposed = Disposable.disposed();
            return disposed;
        }
        // Registering before subscribing makes the launcher exist before the first update can
        // reach deliverResult.
        registerPicker(observingActivity);
        // Each emission of getProfileUpdates starts a new pick through ProfileImageClickHandler.
        Disposable subscribe = profileHeaderController.getProfileUpdates().subscribe(new ProfileImageClickHandler(observingActivity));
        return subscribe;
    }
}

/*
 * Drives the navigation drawer header from the user profile stream. The constructor subscribes to
 * profileManager.observeState(), and each emission is rendered on the main thread: a present
 * profile goes to showProfile, and an empty one goes to showLoginState. bindHeader must run to
 * create the DrawerHeaderHolder; until then headerHolder is null, and rendering only changes
 * state. Clicking the header opens a logout confirmation, clicking the footer emits on
 * updateSubject (exposed by getProfileUpdates), and disposeSubscription ends the profile stream.
 */
package app.profile2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.github.abdularis.civ.AvatarImageView;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import app.util.Assertions;

import app.log.Logger;
import app.log.Optional;

import java.util.Arrays;
import java.util.Locale;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.DimenHolder;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import kotlin.text.StringsKt;

import kotlin.Unit;

import jalmelia.coupon.R;
import jalmelia.coupon.feature.user.profile.model.UserProfile;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import ui.ViewKt;

import app.profile.UserProfilePresenter;

import app.di.AppComponent;

import app.ui.inflation.LogTags;

import app.featureflag.FeatureParamsKt;

import app.featureflag.StringValueReader;

import app.cashout.CashOutParams.CurrencyFormat;

import app.remoteconfig.FeatureFlags;

import app.remoteconfig.model.RemoteParameter;

import image.ImageLoader;

import profileimage.ProfileImagePicker.ProfileImageKillSwitch;

public final class ProfileHeaderController {
    /**
     * Set on the first call of playAnimationOnce, even when no header was bound at that time, so
     * every later call returns at once.
     */
    public boolean animationPlayed;
    public final ImageLoader imageLoader;
    public final UserProfilePresenter profileManager;
    /**
     * Null until the first render. showLoginState uses it to skip repeated work, while showProfile
     * ignores its previous value.
     */
    public ProfileState state;
    /**
     * Null until bindHeader runs, so every view update in this class goes through a null check on
     * it.
     */
    public DrawerHeaderHolder headerHolder;
    public final BehaviorSubject<Unit> updateSubject;
    public Disposable updateSubscription;

    public enum ProfileState {
        LOGIN,
        PROFILE
    }

    /**
     * Hides the row when the pending amount is null or equals 0.0. Otherwise the amount is
     * formatted with the currency format string read from feature params and the row is shown. For
     * example, with a format of "%.2f" and an amount of 12.5, the text becomes "12.50".
     */
    public final void bindCashOut(UserProfile profile, CashOutHolder holder) {
        String string;
        if (profile.getPendingCashOut() == null || Intrinsics.areEqual(profile.getPendingCashOut(), 0.0d)) {
            ViewKt.setGone(holder.getContainer());
            return;
        }
        TextView amount = holder.getAmount();
        CurrencyFormat currencyFormat = CurrencyFormat.INSTANCE;
        Context context = holder.getContainer().getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // Arrays.copyOf builds the one-element varargs array. String.format applies the default
        // locale, so decimal separators follow the device settings.
        string = String.format(FeatureParamsKt.getStringResValue(currencyFormat, context), Arrays.copyOf(new Object[]{profile.getPendingCashOut()}, 1));
        Intrinsics.checkNotNullExpressionValue(string, "format(...)");
        amount.setText(string);
        ViewKt.show(holder.getContainer());
    }

    /**
     * Chooses the view mode from whether the optional holds a profile, so getOrThrow is reached
     * only when a value is present.
     */
    public final void render(final Optional<UserProfile> optional) {
        if (optional.isPresent()) {
            showProfile(optional.getOrThrow());
        } else {
            showLoginState();
        }
    }

    /**
     * The profile image kill switch decides both whether the footer is visible and whether a click
     * listener is set. When the switch is off, no listener is set here, but a listener set by an
     * earlier call stays attached because nothing clears it.
     */
    public final void bindFooter(final ProfileHeaderHolder holder) {
        View footer = holder.getFooter();
        ProfileImageKillSwitch profileImageKillSwitch = ProfileImageKillSwitch.instance;
        Context context = holder.getRoot().getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        ViewKt.setVisible(footer, FeatureParamsKt.isEnabled(profileImageKillSwitch, context));
        Context listenerContext = holder.getRoot().getContext();
        Intrinsics.checkNotNullExpressionValue(listenerContext, "getContext(...)");
        if (FeatureParamsKt.isEnabled(profileImageKillSwitch, listenerContext)) {
            holder.getFooter().setOnClickListener(view -> emitClick(this, view));
        }
    }

    /**
     * With an image URL, the avatar is set to state 2 and loaded by imageLoader. Otherwise it
     * shows one upper-case letter in state 1. For example, the name "ana" gives "A"; with a null
     * or empty name and the e-mail "bob@x", it gives "B".
     */
    public final void bindAvatar(UserProfile profile, ProfileHeaderHolder holder) {
        String charIfExists;
        String image = profile.getImage();
        if (image != null) {
            holder.getAvatar().setState(2);
            this.imageLoader.load(image, holder.getAvatar());
            return;
        }
        // No image: show the first letter of the name, or of the e-mail when there is no name
        String name = profile.getName();
        if (name == null || name.isEmpty() || (charIfExists = Character.valueOf(StringsKt.first(name)).toString()) == null) {
            // StringsKt.first needs a non-empty string, so this fallback requires a non-empty
            // e-mail.
            charIfExists = String.valueOf(StringsKt.first(profile.getEmail()));
        }
        AvatarImageView avatar = holder.getAvatar();
        // Locale.ROOT keeps the upper-casing the same whatever the device language.
        String initial = charIfExists.toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(initial, "toUpperCase(...)");
        avatar.setText(initial);
        holder.getAvatar().setState(1);
    }

    /**
     * When the feature flag is off, the section is hidden at once. Otherwise the JSON string
     * parameter is read and parsed into RemoteParameter. A failure is logged and leaves
     * remoteParameter null, and that value is then passed to Assertions.check. Both paths end with
     * the section hidden.
     */
    public final void loadParameter(UserProfile profile, LoaderSectionHolder holder) {
        FeatureFlags featureFlags = FeatureFlags.INSTANCE;
        Context context = holder.getRoot().getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        if (!FeatureParamsKt.isEnabled(featureFlags, context)) {
            ViewKt.setGone(holder.getRoot());
            return;
        }
        FeatureFlags.JsonParamSource jsonParamSource = FeatureFlags.JsonParamSource.INSTANCE;
        RemoteParameter remoteParameter = null;
        Context jsonContext = holder.getRoot().getContext();
        Intrinsics.checkNotNullExpressionValue(jsonContext, "getContext(...)");
        String json = (String) FeatureParamsKt.getValue(jsonParamSource, jsonContext, new StringValueReader(jsonParamSource));
        try {
            Gson gson = AppComponent.from(jsonContext).getGson();
            // Parsing goes through New Relic's Gson instrumentation when available
            if (!(gson instanceof Gson)) {
                remoteParameter = gson.fromJson(json, RemoteParameter.class);
            } else {
                remoteParameter = GsonInstrumentation.fromJson(gson, json, RemoteParameter.class);
            }
        } catch (Throwable th) {
            // Throwable is caught, so a failure in the component lookup lands here as well as a
            // JSON parsing error.
            Logger.logException(LogTags.tagOf(jsonParamSource), "There was an error getting value of JsonParameter", th);
        }
        Assertions.check(remoteParameter);
        ViewKt.setGone(holder.getRoot());
    }

    /**
     * Reached only from the logout dialog's confirm button. It runs closeDrawer() on the drawer controller
     * before logging out.
     */
    public final void closeDrawerAndRefresh(Drawer drawer) {
        drawer.closeDrawer();
        // The header views are changed only through render, so this method leaves them as they
        // are.
        this.profileManager.logout();
    }

    /**
     * Makes R.layout.nav_header the drawer header, which is the view that DrawerHeaderHolder later
     * searches for its ids. The header height is taken from R.dimen.nav_header_height.
     */
    public final DrawerBuilder configureBuilder(DrawerBuilder builder) {
        Intrinsics.checkNotNullParameter(builder, "builder");
        DrawerBuilder drawerBuilderWithHeaderHeight = builder.withHeader(R.layout.nav_header).withHeaderHeight(DimenHolder.fromResource(R.dimen.nav_header_height));
        Intrinsics.checkNotNullExpressionValue(drawerBuilderWithHeaderHeight, "withHeaderHeight(...)");
        return drawerBuilderWithHeaderHeight;
    }

    /**
     * subscribeUpdates runs here, so emissions can arrive before bindHeader. Those early emissions
     * only set state, because every view update first checks headerHolder for null.
     */
    public ProfileHeaderController(UserProfilePresenter profileManager, ImageLoader imageLoader) {
        Intrinsics.checkNotNullParameter(profileManager, "profileManager");
        Intrinsics.checkNotNullParameter(imageLoader, "imageLoader");
        this.profileManager = profileManager;
        this.imageLoader = imageLoader;
        // A BehaviorSubject keeps the latest footer click and replays it to each new subscriber of
        // getProfileUpdates.
        BehaviorSubject<Unit> subjectCreate = BehaviorSubject.create();
        Intrinsics.checkNotNullExpressionValue(subjectCreate, "create(...)");
        this.updateSubject = subjectCreate;
        subscribeUpdates();
    }

    public final Observable<Unit> getProfileUpdates() {
        // hide() exposes the subject only as an Observable, so callers can listen but cannot emit
        // into it.
        Observable<Unit> profileObservableHide = this.updateSubject.hide();
        Intrinsics.checkNotNullExpressionValue(profileObservableHide, "hide(...)");
        return profileObservableHide;
    }

    /**
     * Only the profile subscription is disposed; updateSubject is not completed. Calling this when
     * subscribeUpdates never assigned a subscription does nothing.
     */
    public final void disposeSubscription() {
        Disposable disposable = this.updateSubscription;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Plays the help animation only on the first call. The flag is set even when headerHolder was
     * still null, so that case plays nothing, now or later.
     */
    public final void playAnimationOnce() {
        LottieAnimationView animation;
        if (this.animationPlayed) {
            return;
        }
        DrawerHeaderHolder drawerHeaderHolder = this.headerHolder;
        if (drawerHeaderHolder != null) {
            HelpHolder helpSection = drawerHeaderHolder.getHelpSection();
            if (helpSection != null && (animation = helpSection.getAnimation()) != null) {
                animation.playAnimation();
            }
        }
        this.animationPlayed = true;
    }

    /**
     * Replaces any previous holder. The header click captures the same activity and drawer, which
     * reach showLogoutDialog.
     */
    public final void bindHeader(final Activity activity, final Drawer drawer) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(drawer, "drawer");
        DrawerHeaderHolder drawerHeaderHolder = new DrawerHeaderHolder(drawer, this.profileManager);
        drawerHeaderHolder.getHeader().setOnClickListener(view -> onHeaderClick(this, activity, drawer, view));
        this.headerHolder = drawerHeaderHolder;
    }

    /**
     * Returns early when the state is already LOGIN, so repeated empty emissions do no view work.
     * Otherwise it hides the profile header and profile section, clears the section's texts, and
     * shows the settings row and the help block.
     */
    public final void showLoginState() {
        if (this.state == ProfileState.LOGIN) {
            return;
        }
        this.state = ProfileState.LOGIN;
        DrawerHeaderHolder drawerHeaderHolder = this.headerHolder;
        if (drawerHeaderHolder != null) {
            View header = drawerHeaderHolder.getHeader();
            if (header != null) {
                ViewKt.setGone(header);
            }
        }
        DrawerHeaderHolder drawerHeaderHolder2 = this.headerHolder;
        if (drawerHeaderHolder2 != null) {
            View settingsRow = drawerHeaderHolder2.getSettingsRow();
            if (settingsRow != null) {
                ViewKt.show(settingsRow);
            }
        }
        DrawerHeaderHolder drawerHeaderHolder3 = this.headerHolder;
        if (drawerHeaderHolder3 != null) {
            HelpHolder helpSection = drawerHeaderHolder3.getHelpSection();
            if (helpSection != null) {
                View container = helpSection.getContainer();
                if (container != null) {
                    ViewKt.show(container);
                }
            }
        }
        DrawerHeaderHolder drawerHeaderHolder4 = this.headerHolder;
        if (drawerHeaderHolder4 != null) {
            ProfileHeaderHolder profileSection = drawerHeaderHolder4.getProfileSection();
            if (profileSection != null) {
                ViewKt.setGone(profileSection.getRoot());
                profileSection.clearTexts();
            }
        }
    }

    /**
     * Unlike showLoginState, this has no early return. Every profile emission rebinds all views
     * from the new profile, including the avatar, cash-out, footer and loader section.
     */
    public final void showProfile(UserProfile profile) {
        this.state = ProfileState.PROFILE;
        DrawerHeaderHolder drawerHeaderHolder = this.headerHolder;
        if (drawerHeaderHolder != null) {
            View header = drawerHeaderHolder.getHeader();
            if (header != null) {
                ViewKt.show(header);
            }
        }
        DrawerHeaderHolder drawerHeaderHolder2 = this.headerHolder;
        if (drawerHeaderHolder2 != null) {
            View settingsRow = drawerHeaderHolder2.getSettingsRow();
            if (settingsRow != null) {
                ViewKt.setGone(settingsRow);
            }
        }
        DrawerHeaderHolder drawerHeaderHolder3 = this.headerHolder;
        if (drawerHeaderHolder3 != null) {
            HelpHolder helpSection = drawerHeaderHolder3.getHelpSection();
            if (helpSection != null) {
                View container = helpSection.getContainer();
                if (container != null) {
                    ViewKt.setGone(container);
                }
            }
        }
        DrawerHeaderHolder drawerHeaderHolder4 = this.headerHolder;
        if (drawerHeaderHolder4 != null) {
            ProfileHeaderHolder profileSection = drawerHeaderHolder4.getProfileSection();
            if (profileSection != null) {
                ViewKt.show(profileSection.getRoot());
                profileSection.getEmailView().setText(profile.getEmail());
                profileSection.getNameView().setText(profile.getName());
                // The name view is hidden only when the name is null. An empty name keeps the view
                // visible with blank text.
                ViewKt.setVisible(profileSection.getNameView(), profile.getName() != null);
                bindAvatar(profile, profileSection);
                bindCashOut(profile, profileSection.getCashOut());
                bindFooter(profileSection);
            }
        }
        DrawerHeaderHolder drawerHeaderHolder5 = this.headerHolder;
        if (drawerHeaderHolder5 != null) {
            LoaderSectionHolder loaderSection = drawerHeaderHolder5.getLoaderSection();
            if (loaderSection != null) {
                loadParameter(profile, loaderSection);
            }
        }
    }

    public static final void onHeaderClick(ProfileHeaderController profileHeaderController, Activity activity, Drawer drawerController, View it) {
        profileHeaderController.showLogoutDialog(activity, drawerController);
    }

    public static final void emitClick(ProfileHeaderController profileHeaderController, View it) {
        profileHeaderController.updateSubject.onNext(Unit.INSTANCE);
    }

    /**
     * Does nothing while no header is bound. The dialog is built from the header view's context,
     * not from the activity parameter. Confirming closes the drawer and logs out; cancelling only
     * dismisses the dialog.
     */
    public final void showLogoutDialog(Activity activity, final Drawer drawer) {
        DrawerHeaderHolder drawerHeaderHolder = this.headerHolder;
        if (drawerHeaderHolder != null) {
            Context context = drawerHeaderHolder.getHeader().getContext();
            new MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme).setTitle(R.string.log_out_title).setMessage(R.string.log_out_message).setPositiveButton(R.string.log_out, (dialogInterface, i) -> onLogoutConfirm(this, drawer, dialogInterface, i))
                    .setNegativeButton(R.string.cancel, (dialogInterface, i) -> onLogoutCancel(dialogInterface, i)).show();
        }
    }

    public static final void onLogoutConfirm(ProfileHeaderController profileHeaderController, Drawer drawerController, DialogInterface dialogInterface, int i) {
        profileHeaderController.closeDrawerAndRefresh(drawerController);
        // The dialog is dismissed after the logout call returns.
        dialogInterface.dismiss();
    }

    public static final void onLogoutCancel(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Assigns updateSubscription without disposing an earlier one. A second call would leave two
     * live subscriptions, and each emission would then be rendered twice.
     */
    public final void subscribeUpdates() {
        // Logging happens in doOnNext before observeOn, so it runs on the emitting thread.
        // Rendering runs on the scheduler from AndroidSchedulers.mainThread().
        this.updateSubscription = this.profileManager.observeState().doOnNext(new Consumer<Optional<UserProfile>>() {
            @Override
            public final void accept(final Optional<UserProfile> it) {
                Intrinsics.checkNotNullParameter(it, "it");
                Logger.debug(LogTags.tagOf(ProfileHeaderController.this), "Received profile update: " + it);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Optional<UserProfile>>() {
            @Override
            public final void accept(Optional<UserProfile> optionalProfile) {
                Intrinsics.checkNotNullParameter(optionalProfile, "p0");
                // render changes views, so it relies on the observeOn above to run on the main
                // thread.
                ProfileHeaderController.this.render(optionalProfile);
            }
        });
    }
}

/*
 * Drives the retention grant: a reward that a user gets once a configured number of days have
 * passed since install. When the flag is enabled, the constructor stores the first install time
 * and subscribes to user profile state. Each profile emission is switched to a stream of banners
 * built from remote banner config, or to a single empty value. Results reach the UI on the main
 * thread through a BehaviorSubject exposed by observeProfile. A present result while the intro is
 * unreceived triggers a grant attempt through the repository; on success the intro is marked
 * received and the profile is refreshed. Three preference keys carry state across launches: the
 * install timestamp, the last check-in time and the intro flag.
 */
package app.retention;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import app.util.Assertions;

import app.log.Logger;
import app.log.Optional;

import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.featureflag.FeatureParamsKt;
import app.featureflag.StringValueReader;

import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observable;

import jalmelia.coupon.feature.content.dynamic_feed.feature.config.model.FenmeLioBannerModel;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;

import kotlin.jvm.functions.Function0;

import com.google.gson.JsonObject;
import app.retention3.RetentionGrantSource;
import app.profile.UserProfilePresenter;
import app.fenmelio.FenmeLioCombinedConfig;
import app.fenmelio.FenmeLioConfigInteractor;
import app.settings2.AppPreferences;
import app.banner.DailyCheckInBanner;
import app.banner.LinkSheetFragment;
import app.banner2.BannerAnimation;
import app.banner2.ClickBehaviour;
import app.banner2.FenmeLioBanner2;
import app.banner2.Placement;
import app.di.AppComponent;
import app.ui.inflation.LogTags;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public final class RetentionGrantManager
{

	/**
	 * Parses the global JSON config on the first loadGlobalConfig call; later calls reuse that
	 * parsed model.
	 */
	public final Lazy             globalConfigLazy;
	/**
	 * Holds the latest banner Optional for observeProfile subscribers. It is fed by
	 * observeProfileChanges and completed by showCheckInDialog.
	 */
	public final BehaviorSubject userProfileSubject;
	public final Context                            context;
	public final AppPreferences                     settings;
	public final RetentionGrantSource               repository;
	public final UserProfilePresenter               userProfileManager;
	public final FenmeLioConfigInteractor        fenmeLioConfigInteractor;

	public RetentionGrantManager(AppPreferences settingsProvider, RetentionGrantSource repository, UserProfilePresenter userProfileManager1, FenmeLioConfigInteractor fenmeLioConfigInteractor1, Context context)
	{
		settings = settingsProvider;
		this.repository = repository;
		userProfileManager = userProfileManager1;
		fenmeLioConfigInteractor = fenmeLioConfigInteractor1;
		this.context = context;
		// Seeding with empty means new subscribers get an empty value at once, even before any
		// profile or config arrives.
		BehaviorSubject behaviorSubject = BehaviorSubject.createDefault(Optional.Companion.empty());
		userProfileSubject = behaviorSubject;
		globalConfigLazy = LazyKt.lazy(new Function0() {
			@Override
			public final Object invoke() {
				return RetentionGrantManager.loadGlobalConfigFor(RetentionGrantManager.this);
			}
		});
		// When the flag is off there is no install time and no subscription, so the subject keeps
		// only its empty seed.
		if (!FeatureParamsKt.isEnabled(RetentionGrantConfig.INSTANCE, context)) {
			Logger.debug(LogTags.tagOf(this), "Feature is disabled in config. Skipping init...");
		} else {
			recordAppInstallTime();
			observeProfileChanges();
		}
	}

	/**
	 * Reads the string parameter and parses it with the app's Gson into GlobalConfigModel. Any
	 * parse error is logged and swallowed, which leaves parsed null when it reaches
	 * Assertions.check.
	 */
	public static final GlobalConfigModel parseGlobalConfig(RetentionGrantManager manager) {
		RetentionGrantConfig.GlobalRetentionGrantConfig globalConfig = RetentionGrantConfig.GlobalRetentionGrantConfig.INSTANCE;
		Context context1 = manager.context;
		String value = FeatureParamsKt.getStringValue(globalConfig, context1);
		Object parsed = null;
		try {
			Gson gson = AppComponent.from(context1).getGson();
			parsed = !(gson instanceof Gson) ? gson.fromJson(value, GlobalConfigModel.class) : GsonInstrumentation.fromJson(gson, value, GlobalConfigModel.class);
		} catch (Throwable error) {
			Logger.logException(LogTags.tagOf(globalConfig), "There was an error getting value of JsonParameter", error);
		}
		Assertions.check(parsed);
		return (GlobalConfigModel) parsed;
	}

	/**
	 * Loader run by globalConfigLazy.
	 */
	public static GlobalConfigModel loadGlobalConfigFor(RetentionGrantManager manager) {
		return parseGlobalConfig(manager);
	}

	/**
	 * This and the static bridges below let the anonymous Function and Consumer classes reach
	 * instance members through an explicit manager argument.
	 */
	public static final Object getCheckInBanner(RetentionGrantManager manager, FenmeLioCombinedConfig it) {
		return manager.createCheckInBanner(it);
	}

	public static final Object getOnboardBanner(RetentionGrantManager manager, FenmeLioCombinedConfig it) {
		return manager.createOnboardBanner(it);
	}

	public static final boolean hasReceivedIntroOf(RetentionGrantManager manager) {
		return manager.hasReceivedIntro();
	}

	public static final boolean isCheckedInTodayOf(RetentionGrantManager manager) {
		return manager.isCheckedInToday();
	}

	public static final ObservableSource observeCheckInBannerOf(RetentionGrantManager manager) {
		return manager.observeCheckInBanner();
	}

	public static final ObservableSource observeOnboardBannerOf(RetentionGrantManager manager) {
		return manager.observeOnboardBanner();
	}

	public static final UserProfilePresenter getUserProfileManager(RetentionGrantManager manager) {
		return manager.userProfileManager;
	}

	public static final void markIntroReceivedOf(RetentionGrantManager manager) {
		manager.markIntroReceived();
	}

	public static final void grantRetentionRewardIfEligibleOf(RetentionGrantManager manager) {
		manager.grantRetentionRewardIfEligible();
	}

	/**
	 * Profile state is handled on the computation scheduler. switchMap drops the previous banner
	 * stream whenever the profile changes. An error is turned into one empty value, after which
	 * the stream completes, and that completion is forwarded into userProfileSubject.
	 */
	public final void observeProfileChanges() {
		this.userProfileManager.observeState()
				  .subscribeOn(Schedulers.computation())
				  .switchMap(new Function() {
					  public final ObservableSource switchProfileState(Optional it) {
						  ObservableSource result;
						  // Example cases: no profile and intro not received gives the onboarding
						  // banner stream. A profile, intro not received and no check-in today
						  // gives the check-in banner stream. Any other case, such as intro
						  // already received, gives a single empty value.
						  if (it.isEmpty() && !RetentionGrantManager.hasReceivedIntroOf(RetentionGrantManager.this)) {
							  Logger.debug(LogTags.tagOf(RetentionGrantManager.this), "UserProfileChanged: empty");
							  result = RetentionGrantManager.observeOnboardBannerOf(RetentionGrantManager.this);
						  } else if (it.isPresent() && !RetentionGrantManager.hasReceivedIntroOf(RetentionGrantManager.this) && !RetentionGrantManager.isCheckedInTodayOf(RetentionGrantManager.this)) {
							  result = RetentionGrantManager.observeCheckInBannerOf(RetentionGrantManager.this);
						  } else {
							  result = Observable.just(Optional.Companion.empty());
						  }
						  return result;
					  }

					  @Override
					  public Object apply(Object o) {
						  return switchProfileState((Optional) o);
					  }
				  })
				  .onErrorReturn(new Function() {
					  public final Optional recoverFromError(Throwable error) {
						  Logger.recordError(LogTags.tagOf(RetentionGrantManager.this), "There was an error monitoring profile changes", error);
						  return Optional.Companion.empty();
					  }

					  @Override
					  public Object apply(Object o) {
						  return recoverFromError((Throwable) o);
					  }
				  })
				  .observeOn(AndroidSchedulers.mainThread())
				  .doOnNext((new Consumer() {
					  public final void handleProfile(Optional it) {
						  if (it.isPresent() && !RetentionGrantManager.hasReceivedIntroOf(RetentionGrantManager.this)) {
							  RetentionGrantManager.grantRetentionRewardIfEligibleOf(RetentionGrantManager.this);
						  }
					  }

					  @Override
					  public void accept(Object o) {
						  handleProfile((Optional) o);
					  }
				  }))
				  .subscribe(this.userProfileSubject);
	}

	/**
	 * Picks the first RetentionGrantCheckInBanner in the config's banner list, or returns null if
	 * there is none. Each null title, text or action text is replaced by a string resource.
	 */
	public final Object createCheckInBanner(FenmeLioCombinedConfig config) {
		Iterator iterator = config.getBannerConfig().getBannerModels().iterator();

		Object found;
		while (true) {
			if (iterator.hasNext()) {
				Object element = iterator.next();
				if (!((FenmeLioBannerModel) element instanceof FenmeLioBannerModel.RetentionGrantCheckInBanner)) {
					continue;
				}

				found = element;
				break;
			}

			found = null;
			break;
		}

		FenmeLioBannerModel model = (FenmeLioBannerModel) found;
		if (model != null) {
			FenmeLioBannerModel.RetentionGrantCheckInBanner banner = (FenmeLioBannerModel.RetentionGrantCheckInBanner) model;
			return new DailyCheckInBanner(
					  banner.getTitle() == null ? context.getString(2131952468) : banner.getTitle(),
					  banner.getText() == null ? context.getString(2131952467) : banner.getText(),
					  banner.getActionText() == null ? context.getString(2131952466) : banner.getActionText(),
					  ClickBehaviour.RetentionGrantCompleteDailyCheckIn.INSTANCE
			);
		}

		return null;
	}

	/**
	 * Picks the first RetentionGrantOnboardBanner in the config's banner list, or returns null if
	 * there is none. Title and text fall back to string resources when null; the other banner
	 * arguments are fixed.
	 */
	public final Object createOnboardBanner(FenmeLioCombinedConfig config) {
		Iterator iterator = config.getBannerConfig().getBannerModels().iterator();

		FenmeLioBannerModel model;
		Object found;
		while (true) {
			if (iterator.hasNext()) {
				Object element = iterator.next();
				FenmeLioBannerModel candidate = (FenmeLioBannerModel) element;
				if (!(candidate instanceof FenmeLioBannerModel.RetentionGrantOnboardBanner)) {
					continue;
				}

				found = element;
				break;
			}

			found = null;
			break;
		}

		model = (FenmeLioBannerModel) found;
		if (model != null) {
			FenmeLioBannerModel.RetentionGrantOnboardBanner banner = (FenmeLioBannerModel.RetentionGrantOnboardBanner) model;
			return new FenmeLioBanner2("retention_grant_sign_up_banner_id",
					  banner.getTitle() == null ? context.getString(2131952477) : banner.getTitle(),
					  banner.getText() == null ? context.getString(2131952476) : banner.getText(),
					  false,
					  null,
					  context.getString(2131952475),
					  ClickBehaviour.Share.INSTANCE,
					  null,
					  null,
					  new BannerAnimation(2131886089, Placement.LEFT, 0, null, 12, null),
					  true,
					  400,
					  null);
		}

		return null;
	}

	/**
	 * Returns days left, not a timestamp. Example: configured days 14, installed 3.5 days ago;
	 * toDays truncates the elapsed time to 3, giving 11. Installed 20 days ago gives -6. Returns
	 * null when no install time is stored (0) or the config has no day count. The global config is
	 * loaded even when the timestamp is 0.
	 */
	public final Integer loadAppInstallTimestamp() {
		long installTimestamp = this.settings.getLong("config_retention_grant_app_install_timestamp", 0L);
		Integer appInstallDays = this.loadGlobalConfig().getAppInstallDays();
		// Days left until the grant: the configured days minus the whole days since the install.
		if (installTimestamp == 0L || appInstallDays == null) {
			return null;
		}
		return appInstallDays - (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - installTimestamp);
	}

	public final boolean hasReceivedIntro() {
		return this.settings.getBoolean("config_retention_grant_did_receive_intro", false);
	}

	/**
	 * A stored 0 means there has never been a check-in. Otherwise DateUtils.isToday compares the
	 * timestamp with the device's current calendar day.
	 */
	public final boolean isCheckedInToday() {
		long lastCheckIn = this.settings.getLong("config_retention_grant_last_daily_check_in_ts", 0L);
		return lastCheckIn != 0L ? DateUtils.isToday(lastCheckIn) : false;
	}

	public final long getAppInstallTimestamp() {
		return this.settings.getLong("config_retention_grant_app_install_timestamp", 0L);
	}

	/**
	 * Maps each banner config update to an Optional wrapping the check-in banner, or the null
	 * result of createCheckInBanner.
	 */
	public final ObservableSource observeCheckInBanner() {
		Observable mapped = this.fenmeLioConfigInteractor.observeUpdates().map(new Function() {
			public final Optional mapToOptional(FenmeLioCombinedConfig it) {
				return Optional.Companion.of(RetentionGrantManager.getCheckInBanner(RetentionGrantManager.this, it));
			}

			@Override
			public Object apply(Object o) {
				return mapToOptional((FenmeLioCombinedConfig) o);
			}
		});
		return mapped;
	}

	/**
	 * Same mapping as observeCheckInBanner, but for the onboarding banner.
	 */
	public final ObservableSource observeOnboardBanner() {
		Observable mapped = this.fenmeLioConfigInteractor.observeUpdates().map(new Function() {
			public final Optional mapToOptional(FenmeLioCombinedConfig it) {
				return Optional.Companion.of(RetentionGrantManager.getOnboardBanner(RetentionGrantManager.this, it));
			}

			@Override
			public Object apply(Object o) {
				return mapToOptional((FenmeLioCombinedConfig) o);
			}
		});
		return mapped;
	}

	/**
	 * The first call triggers the lazy parse on the calling thread. Both getValue calls return the
	 * same cached instance.
	 */
	public final GlobalConfigModel loadGlobalConfig() {
		Assertions.check(this.globalConfigLazy.getValue());
		return (GlobalConfigModel) this.globalConfigLazy.getValue();
	}

	/**
	 * Returns null when the flag is off, the intro was received, or days left is unknown.
	 * Otherwise it formats the remote text with the raw count, e.g. 11. The count is not clamped,
	 * so it can be zero or negative once the period has passed.
	 */
	public final String formatDaysLeftMessage() {
		if (FeatureParamsKt.isEnabled(RetentionGrantConfig.INSTANCE, this.context) && !this.hasReceivedIntro()) {
			Integer daysLeft = this.loadAppInstallTimestamp();
			if (daysLeft != null) {
				return String.format(FeatureParamsKt.getStringResValue(RetentionGrantConfig.DaysLeftMsgParam.INSTANCE, this.context),
						  Arrays.copyOf(new Object[]{daysLeft}, 1));
			}
		}

		return null;
	}

	/**
	 * Pushes empty before completing, so the last value observers see hides the banner. After
	 * onComplete the subject ignores further emissions from the profile pipeline for this manager.
	 * Only then are the check-in time stored and the sheet shown.
	 */
	public final void showCheckInDialog(FragmentActivity activity) {
		this.userProfileSubject.onNext(Optional.Companion.empty());
		this.userProfileSubject.onComplete();
		this.recordDailyCheckIn();
		(new LinkSheetFragment())
				  .show(activity.getSupportFragmentManager(), LogTags.tagOf(Reflection.getOrCreateKotlinClass(LinkSheetFragment.class)));
	}

	/**
	 * hide() returns a plain Observable, so callers cannot cast it back to the subject and emit
	 * into it.
	 */
	public final Observable observeProfile() {
		Observable hidden = this.userProfileSubject.hide();
		return hidden;
	}

	/**
	 * Writes only when no timestamp exists yet, so later app starts keep the first recorded
	 * install time.
	 */
	public final void recordAppInstallTime() {
		if (this.settings.getLong("config_retention_grant_app_install_timestamp", 0L) == 0L) {
			Logger.debug(LogTags.tagOf(this), "Recorded app installation timestamp");
			this.settings.putLong("config_retention_grant_app_install_timestamp", System.currentTimeMillis());
			this.settings.putBoolean("config_retention_grant_did_record_app_install_time", true);
		}

	}

	public final void recordDailyCheckIn() {
		this.settings.putLong("config_retention_grant_last_daily_check_in_ts", System.currentTimeMillis());
	}

	public final void markIntroReceived() {
		this.settings.putBoolean("config_retention_grant_did_receive_intro", true);
	}

	/**
	 * Grants only when the intro is unreceived, days left is known and at or below zero, and the
	 * stored timestamp is positive. Example: 14 configured days, installed 14 days ago, gives 0
	 * and triggers the request. The request runs on the io scheduler and its result is handled on
	 * the main thread. Errors are only logged, so the intro stays unmarked and a later eligible
	 * emission tries again.
	 */
	public final void grantRetentionRewardIfEligible() {
		if (!this.hasReceivedIntro()) {
			Integer trackedAppInstallDay = this.loadAppInstallTimestamp();
			if (trackedAppInstallDay != null) {
				int daysLeft = trackedAppInstallDay;
				long appInstallTimestamp = this.getAppInstallTimestamp();
				if (daysLeft <= 0 && appInstallTimestamp > 0L) {
					this.repository.grantRetention(appInstallTimestamp)
							  .subscribeOn(Schedulers.io())
							  .observeOn(AndroidSchedulers.mainThread())
							  .subscribe(new Consumer() {
						  public final void handleGrant(JsonObject it) {
							  Logger.debug(LogTags.tagOf(RetentionGrantManager.this), "Retention grant has been granted");
							  RetentionGrantManager.markIntroReceivedOf(RetentionGrantManager.this);
							  RetentionGrantManager.getUserProfileManager(RetentionGrantManager.this).requestRefresh();
						  }

						  @Override
						  public void accept(Object o) {
							  // handleGrant does not read its argument, so the response object
							  // only goes through Assertions.check.
							  Assertions.check(o);
							  handleGrant(null);
						  }
					  }, new Consumer() {
						  public final void logError(Throwable e) {
							  Logger.logException(e);
						  }

						  @Override
						  public void accept(Object o) {
							  logError((Throwable) o);
						  }
					  });
				}
			}
		}

	}

	public static final RetentionGrantManager.Companion Companion = new RetentionGrantManager.Companion((DefaultConstructorMarker) null);

	public static final class Companion {

		public Companion() { }

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}
}

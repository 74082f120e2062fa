/*
 * Holds the remote feature parameters of the retention grant. The outer class is a boolean flag
 * whose enabled state RetentionGrantManager checks before it does any setup or formats the
 * days-left message. The nested classes are singletons. One holds a JSON string that the manager
 * parses into its global config. Four hold dialog and banner texts, each backed by a default
 * string resource. Every getter returns a constant or delegates to the interface's DefaultImpls,
 * which is how Kotlin interface default bodies are reached from Java.
 */
package app.retention;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.di.AppComponent;
import app.featureflag.BoolFlag;
import app.featureflag.StringParameter;
import app.featureflag.StringResParameter;

/**
 * Kill switch and remote parameters of the retention grant feature.
 */
public final class RetentionGrantConfig implements BoolFlag
{

	/**
	 * The fallback is DEFAULT_VALUE, declared as true at the bottom of the class.
	 */
	@Override
	public Boolean getDefaultValue()
	{
		return DEFAULT_VALUE;
	}

	/**
	 * Resolves the shared manager from the activity's component graph. The manager pushes an empty
	 * banner, completes its subject, stores today's check-in time and shows the link sheet.
	 */
	public final void showRetentionDialog(FragmentActivity activity) {
		AppComponent.from(activity)
				  .getRetentionGrantManager()
				  .showCheckInDialog(activity);
	}

	/**
	 * Delegates to the interface's default body, passing this instance so that it can reach getKey
	 * and getDefaultValue.
	 */
	@Override
	public Boolean retrieveDefault(Context context)
	{
		return BoolFlag.DefaultImpls.retrieveDefault(this, context);
	}

	@Override
	public String getKey()
	{
		return KEY;
	}

	/**
	 * Global retention grant settings, given as a JSON string.
	 */
	public static final class GlobalRetentionGrantConfig implements StringParameter {
		/**
		 * RetentionGrantManager.parseGlobalConfig reads this instance's string value and parses it
		 * with Gson into GlobalConfigModel.
		 */
		public static final GlobalRetentionGrantConfig INSTANCE = new GlobalRetentionGrantConfig();

		/**
		 * JSON fallback holding a single app_install_days entry.
		 */
		public static final String DEFAULT_VALUE = "{\"app_install_days\": 14}";

		public static final String KEY =
				  "global_retention_grant_config";

		@Override
		public String getDefaultValue()
		{
			return DEFAULT_VALUE;
		}

		@Override
		public String retrieveDefault(Context context)
		{
			return StringParameter.DefaultImpls.retrieveDefault(this, context);
		}

		@Override
		public String getKey()
		{
			return KEY;
		}

	}

	/**
	 * Title of the dialog shown after the daily check-in.
	 */
	public static final class CheckInDoneTitleParam implements StringResParameter
	{

		/**
		 * Shared instance; each of the four string-resource parameters below follows this same
		 * pattern of key, default resource and delegating getters.
		 */
		public static final CheckInDoneTitleParam INSTANCE = new CheckInDoneTitleParam();

		public static final String KEY =
				  "android_retention_grant_daily_check_in_done_dialog_title";

		/**
		 * Default string resource.
		 */
		public static final int STRING_RES = 2131952473;

		/**
		 * Delegates to the interface's default body with this instance, which exposes the resource
		 * through getDefaultStringRes.
		 */
		@Override
		public String getDefaultValue()
		{
			return StringResParameter.DefaultImpls.getDefaultValue(this);
		}

		@Override
		public String retrieveDefault(Context context)
		{
			return StringResParameter.DefaultImpls.retrieveDefault(this, context);
		}

		/**
		 * Returns the constant declared above, the resource used when no remote text is given.
		 */
		@Override
		public int getDefaultStringRes()
		{
			return STRING_RES;
		}

		@Override
		public String getKey()
		{
			return KEY;
		}

	}

	/**
	 * Message of the dialog shown after the daily check-in.
	 */
	public static final class CheckInDoneMsgParam implements StringResParameter
	{

		public static final CheckInDoneMsgParam INSTANCE = new CheckInDoneMsgParam();

		public static final String KEY = "android_retention_grant_daily_check_in_done_dialog_msg";

		/**
		 * Default string resource.
		 */
		public static final int STRING_RES = 2131952470;

		@Override
		public String getDefaultValue()
		{
			return StringResParameter.DefaultImpls.getDefaultValue(this);
		}

		@Override
		public String retrieveDefault(Context context)
		{
			return StringResParameter.DefaultImpls.retrieveDefault(this, context);
		}

		@Override
		public int getDefaultStringRes()
		{
			return STRING_RES;
		}

		@Override
		public String getKey()
		{
			return KEY;
		}

	}

	/**
	 * Fallback message of the dialog shown after the daily check-in.
	 */
	public static final class CheckInDoneFallbackMsgParam implements StringResParameter
	{

		public static final CheckInDoneFallbackMsgParam INSTANCE = new CheckInDoneFallbackMsgParam();

		public static final String KEY =
				  "android_retention_grant_daily_check_in_done_dialog_fallback_msg";

		/**
		 * Default string resource.
		 */
		public static final int STRING_RES =
				  2131952469;

		@Override
		public String getDefaultValue()
		{
			return StringResParameter.DefaultImpls.getDefaultValue(this);
		}

		@Override
		public String retrieveDefault(Context context)
		{
			return StringResParameter.DefaultImpls.retrieveDefault(this, context);
		}

		@Override
		public int getDefaultStringRes()
		{
			return STRING_RES;
		}

		@Override
		public String getKey()
		{
			return KEY;
		}

	}

	/**
	 * Message telling how many days are left.
	 */
	public static final class DaysLeftMsgParam implements StringResParameter
	{

		/**
		 * formatDaysLeftMessage passes this parameter's text to String.format with the day count
		 * as the only argument, so the text is expected to consume one Integer.
		 */
		public static final DaysLeftMsgParam INSTANCE = new DaysLeftMsgParam();

		public static final String KEY = "android_retention_grant_days_left_msg";

		/**
		 * Default string resource.
		 */
		public static final int STRING_RES = 2131952474;

		@Override
		public String getDefaultValue()
		{
			return StringResParameter.DefaultImpls.getDefaultValue(this);
		}

		@Override
		public String retrieveDefault(Context context)
		{
			return StringResParameter.DefaultImpls.retrieveDefault(this, context);
		}

		@Override
		public int getDefaultStringRes()
		{
			return STRING_RES;
		}

		@Override
		public String getKey()
		{
			return KEY;
		}

	}


	/**
	 * The manager's constructor and formatDaysLeftMessage pass this instance to
	 * FeatureParamsKt.isEnabled.
	 */
	public static final RetentionGrantConfig INSTANCE = new RetentionGrantConfig();

	/**
	 * Remote key of the boolean flag, returned by getKey.
	 */
	public static final String KEY =
			  "android_retention_grant_kill_switch";

	public static final boolean DEFAULT_VALUE = true;

}

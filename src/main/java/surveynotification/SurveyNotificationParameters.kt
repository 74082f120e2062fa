package surveynotification

import android.content.Context
import app.featureflag.BoolFlag
import app.featureflag.LongParameter
import app.featureflag.StringParameter

// The remote settings of the daily survey notification (SurveyDailyNotificationTask): whether it
// runs, how often, how long it waits for the profile, and its texts. Each is the remote config's
// value for its key when it holds one, else the default here.

/** The notification is on wherever the global survey is. */
object Enabled : BoolFlag {
    override fun getKey() = "android_survey_daily_notification_enabled"
    override fun getDefaultValue() = true
    override fun retrieveDefault(context: Context): Boolean = BoolFlag.DefaultImpls.retrieveDefault(this, context)
}

/** Days between two notifications. */
object Frequency : LongParameter {
    override fun getKey() = "android_survey_daily_notification_frequency_days"
    override fun getDefaultValue() = 1L
    override fun retrieveDefault(context: Context): Long = LongParameter.DefaultImpls.retrieveDefault(this, context)
}

/** The last days of each period in which the notification may come (at most Frequency). */
object Wiggle : LongParameter {
    override fun getKey() = "android_survey_daily_notification_flex_days"
    override fun getDefaultValue() = 1L
    override fun retrieveDefault(context: Context): Long = LongParameter.DefaultImpls.retrieveDefault(this, context)
}

/** Seconds a run waits for the signed-in user's profile. */
object ProfileTimeout : LongParameter {
    override fun getKey() = "android_survey_daily_notification_profile_timeout_seconds"
    override fun getDefaultValue() = 30L
    override fun retrieveDefault(context: Context): Long = LongParameter.DefaultImpls.retrieveDefault(this, context)
}

/** The title when the open surveys pay something: takes the total (a Double). */
object DailyEarningsText : StringParameter {
    override fun getKey() = "android_survey_daily_notification_earnings_text"
    override fun getDefaultValue() = "You can earn $%.2f with today's surveys."
    override fun retrieveDefault(context: Context): String = StringParameter.DefaultImpls.retrieveDefault(this, context)
}

/** The title when they pay nothing. */
object NoEarningsText : StringParameter {
    override fun getKey() = "android_survey_daily_notification_no_earnings_text"
    override fun getDefaultValue() = "New surveys are waiting for you today."
    override fun retrieveDefault(context: Context): String = StringParameter.DefaultImpls.retrieveDefault(this, context)
}

/** The earnings sentence of the expanded text: takes the total (a Double). */
object AvailableSurveysText : StringParameter {
    override fun getKey() = "android_survey_daily_notification_available_text"
    override fun getDefaultValue() = "$%.2f in surveys are open"
    override fun retrieveDefault(context: Context): String = StringParameter.DefaultImpls.retrieveDefault(this, context)
}

/** The expanded text for a user with a name: takes the earnings sentence, then the name. */
object NameText : StringParameter {
    override fun getKey() = "android_survey_daily_notification_name_text"
    override fun getDefaultValue() = "%2\$s, %1\$s"
    override fun retrieveDefault(context: Context): String = StringParameter.DefaultImpls.retrieveDefault(this, context)
}

/** The expanded text otherwise. */
object NoEarningsSubtitleText : StringParameter {
    override fun getKey() = "android_survey_daily_notification_subtitle_text"
    override fun getDefaultValue() = "Take today's surveys and earn rewards"
    override fun retrieveDefault(context: Context): String = StringParameter.DefaultImpls.retrieveDefault(this, context)
}

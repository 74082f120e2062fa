package jalmelia.coupon.feature.user.settings

import completion.Completion

interface UserSettingsRepository {

    /**
     * The outcome of the update is reported through the returned Completion.
     */
    fun updateUserSettings(settings: UserSettings): Completion

}

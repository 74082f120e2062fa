/*
 * Contract for saving UserSettings, with success or failure reported through an RxJava 3
 * Completable.
 */
package jalmelia.coupon.feature.user.settings

import io.reactivex.rxjava3.core.Completable as Completion

interface UserSettingsRepository {

    fun updateUserSettings(settings: UserSettings): Completion

}

/*
 * Carries changed tab settings, copied into an ordered set that drops duplicates.
 */
package jalmelia.coupon.model

import java.util.LinkedHashSet

data class TabSettingsChangedEvent(private val newSettings: Collection<TabSetting>) {
    val settings: Set<TabSetting> = LinkedHashSet<TabSetting>(newSettings)
}

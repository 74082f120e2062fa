/*
 * Declares an empty class whose companion object has no members.
 */
package com.nortafen.m2m.notificationManager

class HandleNotificationPermission {
    companion object


}

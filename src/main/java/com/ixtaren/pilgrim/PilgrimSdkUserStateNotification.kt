/*
 * Sends a UserState together with its changed components through a Parcel. The layout is the user
 * state, then an int count, then one string per component holding its enum name. For two changed
 * components, the parcel holds the state, 2, and two names. Reading follows the same order and
 * turns each name back into a constant.
 */
package com.ixtaren.pilgrim

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * Data class that represents a user state change notification.
 *
 * @property userState the new user state.
 * @property changedComponents the state components that have changed for the [userState].
 */
@SuppressLint("ParcelCreator")
data class PilgrimSdkUserStateNotification internal constructor(
    val userState: UserState,
    val changedComponents: List<UserState.Component>
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        userState.writeToParcel(dest, flags)
        dest.writeInt(changedComponents.size)
        changedComponents.forEach { dest.writeString(it.name) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PilgrimSdkUserStateNotification> {
            override fun createFromParcel(parcel: Parcel): PilgrimSdkUserStateNotification {
                val userState: UserState = parcelableCreator<UserState>().createFromParcel(parcel)
                val size = parcel.readInt()
                val changedComponents: MutableList<UserState.Component> = mutableListOf()
                repeat(size) {
                    // valueOf matches the exact constant name, so a name not present in
                    // UserState.Component throws IllegalArgumentException.
                    changedComponents.add(UserState.Component.valueOf(parcel.readString()))
                }
                return PilgrimSdkUserStateNotification(userState, changedComponents)
            }

            override fun newArray(size: Int): Array<PilgrimSdkUserStateNotification?> {
                return arrayOfNulls(size)
            }
        }
    }

}

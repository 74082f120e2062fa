/*
 * Gson model that holds the profile's KeyValue entries under the metadata key.
 */
package jalmelia.coupon.feature.user.profile.model

import com.google.gson.annotations.SerializedName
import jalmelia.coupon.feature.content.common.model.KeyValue

data class UserProfileMetaData(
    @SerializedName("metadata") val metadata: List<KeyValue>
)

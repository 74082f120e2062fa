/*
 * Holds a result of type T beside a Meta block with a status code, error text fields and a request
 * id.
 */
package com.ixtaren.api.types

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class ResponseV2<T : FoursquareType> : FoursquareType, Serializable {
    var meta: Meta? = null
    var result: T? = null

    /**
     * Returns null when meta is unset.
     */
    fun getRequestId(): String? {
        return meta?.requestId
    }

    @Keep
    class Meta : FoursquareType {
        var code: Int = 0
        var errorType: String? = null
        var errorDetail: String? = null
        var errorMessage: String? = null
        var requestId: String? = null
    }
}

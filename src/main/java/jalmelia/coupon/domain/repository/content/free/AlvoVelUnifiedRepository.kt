/*
 * Returns the combined item list as one RxJava Single.
 */
package jalmelia.coupon.domain.repository.content.free

import rx.Single

interface AlvoVelUnifiedRepository {
    fun getCombined(): Single<List<AlvoVelItem>>
}

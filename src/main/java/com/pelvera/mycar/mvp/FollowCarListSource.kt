/*
 * Fetches one page of a user's followed cars for each subscription, and a new
 * FollowCarListCallback turns the response or the failure into emitter events.
 */
package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.FollowCarsData
import com.pelvera.mycar.http.HttpAddress
import com.pelvera.mycar.utils.okhttp.OkhttpUtil

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class FollowCarListSource : ObservableOnSubscribe<FollowCarsData> {
    /**
     * Kept as a String here and inserted into the query as is.
     */
    private var userId: String
    private var page: Int

    constructor(userId: String, page: Int) : super() {
        this.userId = userId
        this.page = page
    }

    override fun subscribe(emitter: ObservableEmitter<FollowCarsData>) {
        // userId "5" and page 0 give HOST + "/follow/list?userId=5&page=0".
        OkhttpUtil.okHttpGet(
            HttpAddress.HOST + "/follow/list?userId=" + userId + "&page=" + page,
            FollowCarListCallback(emitter)
        )
    }
}

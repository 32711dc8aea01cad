/*
 * Builds the collected second-hand cars query from user id, page and type and fetches it once per
 * subscription, with CollectSecondCarCallback passing the parsed page or the error to the
 * subscriber.
 */
package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.SecondCarData
import com.pelvera.mycar.http.HttpAddress
import com.pelvera.mycar.utils.okhttp.OkhttpUtil

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class CollectSecondCarSource : ObservableOnSubscribe<SecondCarData> {
    /**
     * Set only by the constructor, so repeated subscriptions to one instance ask for the same
     * page.
     */
    private var userId: Int
    private var page: Int
    private var type: String

    constructor(userId: Int, page: Int, type: String) : super() {
        this.userId = userId
        this.page = page
        this.type = type
    }

    override fun subscribe(emitter: ObservableEmitter<SecondCarData>) {
        // The query is concatenated as is: userId 3, page 1 and type "y" give HOST +
        // "/secondHandCar/collect?userId=3&page=1&type=y".
        OkhttpUtil.okHttpGet(
            HttpAddress.HOST + "/secondHandCar/collect?userId=" + userId + "&page=" + page
                    + "&type=" + type, CollectSecondCarCallback(emitter)
        )
    }
}

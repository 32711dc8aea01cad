/*
 * Builds the collected new cars query from user id, page and type and fetches it once per
 * subscription, with CollectNewCarCallback feeding the parsed page or the error to the subscriber.
 */
package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.NewCarData
import com.pelvera.mycar.http.HttpAddress
import com.pelvera.mycar.utils.okhttp.OkhttpUtil

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class CollectNewCarSource : ObservableOnSubscribe<NewCarData> {
    /**
     * Set only by the constructor, so every subscription to one instance requests the same page.
     */
    private var userId: Int
    private var page: Int
    private var type: String

    constructor(userId: Int, page: Int, type: String) : super() {
        this.userId = userId
        this.page = page
        this.type = type
    }

    override fun subscribe(emitter: ObservableEmitter<NewCarData>) {
        // The query is concatenated as is: userId 7, page 2 and type "x" give HOST +
        // "/newCar/collect?userId=7&page=2&type=x".
        OkhttpUtil.okHttpGet(
            HttpAddress.HOST + "/newCar/collect?userId=" + userId
                    + "&page=" + page + "&type=" + type,
            CollectNewCarCallback(emitter)
        )
    }
}

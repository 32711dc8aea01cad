/*
 * Bridges the string result of a hot news request to an RxJava emitter: a failed call becomes
 * onError, and a body is parsed with GsonUtils into one HotNewsData2 and emitted with onNext.
 */
package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.HotNewsData2
import com.pelvera.mycar.utils.GsonUtils
import com.pelvera.mycar.utils.okhttp.CallBackUtil

import io.reactivex.ObservableEmitter

import okhttp3.Call

/**
 * des: 热点新闻回调
 */
class HotNews2Callback : CallBackUtil.CallBackString {
    private var emitter: ObservableEmitter<HotNewsData2>

    constructor(emitter: ObservableEmitter<HotNewsData2>) : super() {
        this.emitter = emitter
    }

    override fun onFailure(call: Call, e: Exception) {
        emitter.onError(e)
    }

    override fun onResponse(response: String) {
        // The cast to the non-null type requires jsonToBean to return an object for this body.
        var hotNewsData2 =
            GsonUtils.jsonToBean(response, HotNewsData2::class.java) as HotNewsData2
        emitter.onNext(hotNewsData2)
    }


}

/*
 * Bridges the string result of a hot news request to an RxJava emitter: a failed call ends the
 * stream with onError, and a body is parsed into one HotNewsData and emitted with onNext.
 */
package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.HotNewsData
import com.pelvera.mycar.utils.GsonUtils
import com.pelvera.mycar.utils.okhttp.CallBackUtil

import io.reactivex.ObservableEmitter

import okhttp3.Call

/**
 * des: 热点新闻回调
 */
class HotNewsCallback : CallBackUtil.CallBackString {
    private var emitter: ObservableEmitter<HotNewsData>

    constructor(emitter: ObservableEmitter<HotNewsData>) : super() {
        this.emitter = emitter
    }

    override fun onFailure(call: Call, e: Exception) {
        emitter.onError(e)
    }

    override fun onResponse(response: String) {
        // The cast to the non-null type requires jsonToBean to return an object.
        var hotNewsData = GsonUtils.jsonToBean(response, HotNewsData::class.java) as HotNewsData
        emitter.onNext(hotNewsData)
    }


}

/*
 * Bridges the string result of the followed cars request to an RxJava emitter: a failed call ends
 * the stream with onError, and a body is parsed into one FollowCarsData and emitted with onNext.
 */
package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.FollowCarsData
import com.pelvera.mycar.utils.GsonUtils
import com.pelvera.mycar.utils.okhttp.CallBackUtil

import io.reactivex.ObservableEmitter

import okhttp3.Call

class FollowCarListCallback : CallBackUtil.CallBackString {
    private var emitter: ObservableEmitter<FollowCarsData>

    constructor(emitter: ObservableEmitter<FollowCarsData>) : super() {
        this.emitter = emitter
    }

    override fun onFailure(call: Call, e: Exception) {
        emitter.onError(e)
    }

    override fun onResponse(response: String) {
        // The cast to the non-null type requires jsonToBean to return an object for this body.
        var followCarsData =
            GsonUtils.jsonToBean(response, FollowCarsData::class.java) as FollowCarsData
        emitter.onNext(followCarsData)
    }

}

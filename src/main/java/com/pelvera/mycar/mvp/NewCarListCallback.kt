/*
 * Bridges the string result of a new car list request to an RxJava emitter: failures go to
 * onError, and a body is parsed into one NewCarData and passed to onNext.
 */
package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.NewCarData
import com.pelvera.mycar.utils.GsonUtils
import com.pelvera.mycar.utils.okhttp.CallBackUtil

import io.reactivex.ObservableEmitter

import okhttp3.Call

class NewCarListCallback : CallBackUtil.CallBackString {
    private var emitter: ObservableEmitter<NewCarData>

    constructor(emitter: ObservableEmitter<NewCarData>) : super() {
        this.emitter = emitter
    }

    override fun onFailure(call: Call, e: Exception) {
        emitter.onError(e)
    }

    override fun onResponse(response: String) {
        // The cast to the non-null type requires jsonToBean to return an object for this body.
        var newCarData = GsonUtils.jsonToBean(response, NewCarData::class.java) as NewCarData
        emitter.onNext(newCarData)
    }

}

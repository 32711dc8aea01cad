/*
 * Receives the string result of a car type list request and forwards it to an RxJava emitter:
 * errors go to onError, and bodies are parsed into one CarTypeData and passed to onNext.
 */
package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.CarTypeData
import com.pelvera.mycar.utils.GsonUtils
import com.pelvera.mycar.utils.okhttp.CallBackUtil

import io.reactivex.ObservableEmitter

import okhttp3.Call

class CarTypeListCallback : CallBackUtil.CallBackString {
    private var emitter: ObservableEmitter<CarTypeData>

    constructor(emitter: ObservableEmitter<CarTypeData>) : super() {
        this.emitter = emitter
    }

    override fun onFailure(call: Call, e: Exception) {
        emitter.onError(e)
    }

    override fun onResponse(response: String) {
        // The cast to the non-null type requires jsonToBean to return an object for this body.
        var carTypeData =
            GsonUtils.jsonToBean(response, CarTypeData::class.java) as CarTypeData
        emitter.onNext(carTypeData)
    }
}

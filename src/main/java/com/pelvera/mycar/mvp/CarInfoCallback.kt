/*
 * Bridges the string result of a car info request to an RxJava emitter: a failed call becomes
 * onError, and a successful body is parsed with GsonUtils and emitted as one CarInfo item.
 */
package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.CarInfo
import com.pelvera.mycar.utils.GsonUtils
import com.pelvera.mycar.utils.okhttp.CallBackUtil

import io.reactivex.ObservableEmitter

import okhttp3.Call

class CarInfoCallback : CallBackUtil.CallBackString {
    private var emitter: ObservableEmitter<CarInfo>

    constructor(emitter: ObservableEmitter<CarInfo>) : super() {
        this.emitter = emitter
    }

    override fun onFailure(call: Call, e: Exception) {
        emitter.onError(e)
    }

    override fun onResponse(response: String) {
        // The cast to the non-null type requires jsonToBean to return an object.
        var carInfo = GsonUtils.jsonToBean(response, CarInfo::class.java) as CarInfo
        emitter.onNext(carInfo)
    }
}

/*
 * Bridges an OkhttpUtil string callback to an RxJava emitter for car detail data: a failed call
 * ends the stream with onError, and a response body is parsed into one CarDetailData and emitted
 * with onNext.
 */
package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.CarDetailData
import com.pelvera.mycar.utils.GsonUtils
import com.pelvera.mycar.utils.okhttp.CallBackUtil

import io.reactivex.ObservableEmitter

import okhttp3.Call

class CarDetailCallback : CallBackUtil.CallBackString {
    /**
     * Set only by the constructor; it is the emitter of the subscription that created this
     * callback.
     */
    private var emitter: ObservableEmitter<CarDetailData>

    constructor(emitter: ObservableEmitter<CarDetailData>) : super() {
        this.emitter = emitter
    }

    override fun onFailure(call: Call, e: Exception) {
        emitter.onError(e)
    }

    override fun onResponse(response: String) {
        // The cast to the non-null type requires jsonToBean to return an object for this body.
        var carDetailData =
            GsonUtils.jsonToBean(response, CarDetailData::class.java) as CarDetailData
        emitter.onNext(carDetailData)
    }

}

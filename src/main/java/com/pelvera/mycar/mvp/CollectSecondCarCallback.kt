/*
 * Delivers the result of the collected second-hand cars request to an RxJava emitter: a failed
 * call becomes onError, and a body is parsed into a SecondCarData and emitted with onNext.
 */
package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.SecondCarData
import com.pelvera.mycar.utils.GsonUtils
import com.pelvera.mycar.utils.okhttp.CallBackUtil

import io.reactivex.ObservableEmitter

import okhttp3.Call

class CollectSecondCarCallback : CallBackUtil.CallBackString {
    private var emitter: ObservableEmitter<SecondCarData>

    constructor(emitter: ObservableEmitter<SecondCarData>) : super() {
        this.emitter = emitter
    }

    override fun onFailure(call: Call, e: Exception) {
        emitter.onError(e)
    }

    override fun onResponse(response: String) {
        // The cast to the non-null type requires jsonToBean to return an object for this body.
        var secondCarData =
            GsonUtils.jsonToBean(response, SecondCarData::class.java) as SecondCarData
        emitter.onNext(secondCarData)
    }


}

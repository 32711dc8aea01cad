package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.CarDetailData
import com.pelvera.mycar.utils.GsonUtils
import com.pelvera.mycar.utils.okhttp.CallBackUtil
import io.reactivex.ObservableEmitter
import okhttp3.Call

/**
 * Passes one HTTP result to its emitter: a failure goes to onError, and a body parsed as
 * CarDetailData goes to onNext.
 */
class CarDetailCallback(private val emitter : ObservableEmitter<CarDetailData>) : CallBackUtil.CallBackString() {
    override fun onFailure(call: Call, e: Exception) {
        emitter.onError(e)
    }

    override fun onResponse(response: String) {
        val data = GsonUtils.jsonToBean(response,CarDetailData::class.java) as CarDetailData
        emitter.onNext(data)
    }
}

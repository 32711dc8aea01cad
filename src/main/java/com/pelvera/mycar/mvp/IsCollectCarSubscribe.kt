/*
 * Wraps a GET that asks whether a user has collected a car as an RxJava source: each subscription
 * sends the request through OkhttpUtil, reports a failure as onError and emits the reply parsed
 * into BaseData through onNext.
 */
package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.BaseData
import com.pelvera.mycar.http.HttpAddress
import com.pelvera.mycar.utils.GsonUtils
import com.pelvera.mycar.utils.okhttp.CallBackUtil
import com.pelvera.mycar.utils.okhttp.OkhttpUtil
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.Call

/**
 * describe：车辆的收藏状态 Http 请求
 */
class IsCollectCarSubscribe(private val userId: Int, private val carId: Int, private val type: String) : ObservableOnSubscribe<BaseData> {
    override fun subscribe(emitter: ObservableEmitter<BaseData>) {
        // The values go in unencoded and the Ints print in decimal, so userId 7, carId 42 and type
        // x give "?userId=7&carId=42&type=x".
        val address = "${HttpAddress.HOST}/collect/isCollect?userId=$userId&carId=$carId&type=$type"
        OkhttpUtil.okHttpGet(address, object : CallBackUtil.CallBackString() {
            override fun onFailure(call: Call, e: Exception) {
                emitter.onError(e)
            }

            override fun onResponse(response: String) {
                // A null parse result makes this non-null cast throw instead of emitting.
                val data: BaseData = GsonUtils.jsonToBean(response, BaseData::class.java) as BaseData
                data.let {
                    emitter.onNext(it)
                }
            }
        })
    }
}

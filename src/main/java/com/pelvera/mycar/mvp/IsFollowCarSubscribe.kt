/*
 * Wraps a GET for a user's follow state on one car as an RxJava source: each subscription sends
 * the request via OkhttpUtil, turns a failure into onError and emits the reply parsed into
 * BaseData through onNext.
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
 * describe：车辆的追踪状态 Http 请求
 */
class IsFollowCarSubscribe(private val userId: String, private val carId: String) : ObservableOnSubscribe<BaseData> {
    override fun subscribe(emitter: ObservableEmitter<BaseData>) {
        // Both ids are Strings placed as they are, so callers supply URL-ready text, and an empty
        // userId still sends "userId=".
        val address = "${HttpAddress.HOST}/follow/isFollow?userId=$userId&carId=$carId"
        OkhttpUtil.okHttpGet(address, object : CallBackUtil.CallBackString() {
            override fun onFailure(call: Call, e: Exception) {
                emitter.onError(e)
            }

            override fun onResponse(response: String) {
                val data: BaseData = GsonUtils.jsonToBean(response, BaseData::class.java) as BaseData
                data.let {
                    emitter.onNext(it)
                }
            }
        })
    }
}

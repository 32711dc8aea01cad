/*
 * Loads a news detail from a caller-given address as an RxJava source, sending a GET through
 * OkhttpUtil, turning a failure into onError and emitting the parsed NewListData through onNext.
 */
package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.NewListData
import com.pelvera.mycar.utils.GsonUtils
import com.pelvera.mycar.utils.okhttp.CallBackUtil
import com.pelvera.mycar.utils.okhttp.OkhttpUtil
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.Call

/**
 * describe：请求新闻详情
 */
class NewsDetailSubscribe(private val url: String) : ObservableOnSubscribe<NewListData> {
    override fun subscribe(emitter: ObservableEmitter<NewListData>) {
        // Unlike the other requests, no host is prefixed here, so url must already be a complete
        // address.
        OkhttpUtil.okHttpGet(url, object : CallBackUtil.CallBackString() {
            override fun onFailure(call: Call, e: Exception) {
                emitter.onError(e)
            }

            override fun onResponse(response: String) {
                val data: NewListData = GsonUtils.jsonToBean(response, NewListData::class.java) as NewListData
                data.let {
                    emitter.onNext(it)
                }
            }
        })
    }
}

/*
 * Bridges the string result of a news list request to an RxJava emitter: failures go to onError,
 * and a body is parsed into one NewsData and passed to onNext.
 */
package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.NewsData
import com.pelvera.mycar.utils.GsonUtils
import com.pelvera.mycar.utils.okhttp.CallBackUtil

import io.reactivex.ObservableEmitter

import okhttp3.Call

class NewsListCallback : CallBackUtil.CallBackString {
    private var emitter: ObservableEmitter<NewsData>

    constructor(emitter: ObservableEmitter<NewsData>) : super() {
        this.emitter = emitter
    }

    override fun onFailure(call: Call, e: Exception) {
        emitter.onError(e)
    }

    override fun onResponse(response: String) {
        // The cast to the non-null type requires jsonToBean to return an object for this body.
        var newsData = GsonUtils.jsonToBean(response, NewsData::class.java) as NewsData
        emitter.onNext(newsData)
    }
}

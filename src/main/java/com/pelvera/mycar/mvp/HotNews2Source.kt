/*
 * Observable source for HotNewsData2: each subscription issues one GET to the stored URL, and a
 * fresh HotNews2Callback sends the parsed result or the error to that subscriber.
 */
package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.HotNewsData2
import com.pelvera.mycar.utils.okhttp.OkhttpUtil

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * des: 热点新闻
 */
class HotNews2Source : ObservableOnSubscribe<HotNewsData2> {

    private var url: String

    constructor(url: String) : super() {
        this.url = url
    }

    override fun subscribe(emitter: ObservableEmitter<HotNewsData2>) {
        OkhttpUtil.okHttpGet(url, HotNews2Callback(emitter))

    }
}

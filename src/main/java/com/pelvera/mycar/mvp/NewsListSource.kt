/*
 * Each subscription starts one GET of the stored URL through OkhttpUtil, and a new
 * NewsListCallback routes the parsed NewsData or the error to the subscriber.
 */
package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.NewsData
import com.pelvera.mycar.utils.okhttp.OkhttpUtil

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class NewsListSource : ObservableOnSubscribe<NewsData> {
    private var url: String

    constructor(url: String) : super() {
        this.url = url
    }

    override fun subscribe(emitter: ObservableEmitter<NewsData>) {
        OkhttpUtil.okHttpGet(url, NewsListCallback(emitter))
    }
}

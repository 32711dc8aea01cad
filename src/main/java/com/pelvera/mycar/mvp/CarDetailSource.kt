/*
 * Turns a GET of a stored URL into an Observable source: each subscription starts one OkhttpUtil
 * request, and a new CarDetailCallback pushes its result or error into that subscriber's emitter.
 */
package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.CarDetailData
import com.pelvera.mycar.utils.okhttp.OkhttpUtil

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class CarDetailSource : ObservableOnSubscribe<CarDetailData> {
    private var url: String

    constructor(url: String) : super() {
        this.url = url
    }

    override fun subscribe(emitter: ObservableEmitter<CarDetailData>) {
        OkhttpUtil.okHttpGet(url, CarDetailCallback(emitter))
    }
}

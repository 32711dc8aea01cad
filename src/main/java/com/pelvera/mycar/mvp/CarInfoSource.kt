/*
 * Each subscription issues one GET to the stored URL through OkhttpUtil and hands the subscriber's
 * emitter to a new CarInfoCallback, which delivers the parsed result or the error.
 */
package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.CarInfo
import com.pelvera.mycar.utils.okhttp.OkhttpUtil

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class CarInfoSource : ObservableOnSubscribe<CarInfo> {
    private var url: String

    constructor(url: String) : super() {
        this.url = url
    }

    override fun subscribe(emitter: ObservableEmitter<CarInfo>) {
        OkhttpUtil.okHttpGet(url, CarInfoCallback(emitter))
    }


}

/*
 * Observable source for the car type list: subscribing starts one GET of the stored URL, and a
 * fresh CarTypeListCallback routes its outcome to the subscriber's emitter.
 */
package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.CarTypeData
import com.pelvera.mycar.utils.okhttp.OkhttpUtil

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class CarTypeListSource : ObservableOnSubscribe<CarTypeData> {
    private var url: String

    constructor(url: String) : super() {
        this.url = url
    }

    override fun subscribe(emitter: ObservableEmitter<CarTypeData>) {
        // A new callback for each subscription keeps each emitter tied to its own request.
        OkhttpUtil.okHttpGet(url, CarTypeListCallback(emitter))
    }
}

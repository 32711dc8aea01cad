/*
 * Each subscription starts a new thread running a HotEventsTask, which downloads url and reports
 * back through the subscriber's emitter.
 */
package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.HotEventData

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * 热点
 */

class HotEventsSource(val url: String) : ObservableOnSubscribe<HotEventData> {

    override fun subscribe(emitter: ObservableEmitter<HotEventData>) {
        Thread(HotEventsTask(this, emitter)).start()
    }

}

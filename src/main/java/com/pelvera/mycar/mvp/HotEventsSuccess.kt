package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.HotEventData
import com.pelvera.mycar.utils.GsonUtils

class HotEventsSuccess(val task: HotEventsTask, val result: String) : Runnable {

    /**
     * Runs on the main handler; parses the body and emits it.
     */
    override fun run() {
        val bean = GsonUtils.jsonToBean(result, HotEventData::class.java) as HotEventData
        task.emitter.onNext(bean)
    }

}

package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.HotEventData
import com.pelvera.mycar.utils.GsonUtils
import com.google.gson.JsonParseException

class HotEventsSuccess(val task: HotEventsTask, val result: String) : Runnable {

    /**
     * Runs on the main handler; parses the body and emits it, or ends the stream with a parse
     * error when the body is empty or does not parse.
     */
    override fun run() {
        val bean = GsonUtils.jsonToBean(result, HotEventData::class.java) as HotEventData?
        if (bean == null) task.emitter.onError(JsonParseException(result)) else task.emitter.onNext(bean)
    }

}

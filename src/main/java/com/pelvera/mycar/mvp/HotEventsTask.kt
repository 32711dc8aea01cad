/*
 * Runs the synchronous HttpPostUtil.doGet on the thread started by HotEventsSource, then posts the
 * body or the exception to CallBackUtil.mMainHandler, where HotEventsSuccess or HotEventsFailure
 * calls the emitter.
 */
package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.HotEventData
import com.pelvera.mycar.http.HttpPostUtil
import com.pelvera.mycar.utils.okhttp.CallBackUtil

import io.reactivex.ObservableEmitter

class HotEventsTask(val outer: HotEventsSource, val emitter: ObservableEmitter<HotEventData>) :
    Runnable {

    override fun run() {
        // Any Exception from doGet is caught and posted as a HotEventsFailure, so a failed
        // download still ends the stream instead of ending the thread silently.
        try {
            val doGet = HttpPostUtil.doGet(outer.url)
            CallBackUtil.mMainHandler.post(HotEventsSuccess(this, doGet))
        } catch (e: Exception) {
            CallBackUtil.mMainHandler.post(HotEventsFailure(this, e))
        }
    }

}

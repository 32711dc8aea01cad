/*
 * Posted by HotEventsTask to CallBackUtil.mMainHandler; when run, it ends that task's stream with
 * onError carrying the caught exception.
 */
package com.pelvera.mycar.mvp

import java.lang.Exception

class HotEventsFailure(val task: HotEventsTask, val e: Exception) : Runnable {

    override fun run() {
        task.emitter.onError(e)
    }

}

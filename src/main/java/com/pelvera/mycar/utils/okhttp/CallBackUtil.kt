package com.pelvera.mycar.utils.okhttp

import android.os.Handler
import android.os.Looper
import okhttp3.Call

/**
 * Callbacks of OkhttpUtil. They are called on the main thread, through mMainHandler.
 */
object CallBackUtil {

    val mMainHandler = Handler(Looper.getMainLooper())

    /**
     * The reply body as text, or the failure: an IO error, a status outside 2xx, or what
     * onResponse threw on a body it could not take.
     */
    abstract class CallBackString {
        abstract fun onFailure(call: Call, e: Exception)

        abstract fun onResponse(response: String)
    }
}

/*
 * Maps a thrown error to a short Chinese message and an ErrorStatus code. handleException writes
 * both into the companion's shared errorMsg and errorCode and then returns the message. Those
 * fields therefore hold only the result of the most recent call.
 */
package com.pelvera.mycar.utils.exception

import android.net.ParseException
import com.google.gson.JsonParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.json.JSONException

class ExceptionHandle {
    companion object{
        private val TAG = "ExceptionHandle"
        /**
         * This default is overwritten on every handleException call, because each branch assigns
         * its own message.
         */
        var errorMsg = "请求失败，请稍后重试" //默认错误消息
        var errorCode = ErrorStatus.UNKNOWN_ERROR

         fun handleException(e: Throwable): String {
            (e as java.lang.Throwable).printStackTrace()
            // Branches are tried from top to bottom, and the first matching type wins. Any other
            // type falls to else with UNKNOWN_ERROR.
            when (e) {
                is ApiException -> {
                    // The exception's own message is shown. A null message becomes the text "null"
                    // through toString.
                    errorMsg = e.message.toString()
                    errorCode = ErrorStatus.API_ERROR
                }
                is SocketTimeoutException -> {
                    errorMsg = "网络连接异常"
                    errorCode = ErrorStatus.NETWORK_ERROR
                }
                is ConnectException -> {
                    errorMsg = "网络连接异常"
                    errorCode = ErrorStatus.NETWORK_ERROR
                }
                is JsonParseException, is JSONException, is ParseException -> {
                    errorMsg = "数据解析异常"
                    errorCode = ErrorStatus.SERVER_ERROR
                }
                is UnknownHostException -> {
                    errorMsg = "网络连接异常"
                    errorCode = ErrorStatus.NETWORK_ERROR
                }
                is IllegalAccessException -> {
                    errorMsg = "参数错误"
                    errorCode = ErrorStatus.SERVER_ERROR
                }
                else -> {
                    errorMsg = "未知错误，可能抛锚了吧~"
                    errorCode = ErrorStatus.UNKNOWN_ERROR
                }
            }
            return errorMsg
        }
    }
}

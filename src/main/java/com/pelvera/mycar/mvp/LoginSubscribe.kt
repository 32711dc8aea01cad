/*
 * Wraps the login POST as an RxJava source: each subscription posts the caller's map to the login
 * path through OkhttpUtil, passes a failure on as onError and emits the reply parsed into
 * LoginData through onNext.
 */
package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.LoginData
import com.pelvera.mycar.http.HttpAddress
import com.pelvera.mycar.utils.GsonUtils
import com.pelvera.mycar.utils.okhttp.CallBackUtil
import com.pelvera.mycar.utils.okhttp.OkhttpUtil
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.Call

/**
 * describe：登录 Http 请求
 */
class LoginSubscribe(private val map: HashMap<String, String>) : ObservableOnSubscribe<LoginData> {
    override fun subscribe(emitter: ObservableEmitter<LoginData>) {
        OkhttpUtil.okHttpPost("${HttpAddress.HOST}/userAccount/login", map, object : CallBackUtil.CallBackString() {
            override fun onFailure(call: Call, e: Exception) {
                emitter.onError(e)
            }

            override fun onResponse(response: String) {
                // Login replies are read as LoginData, the same type the register request returns,
                // and a null parse makes this non-null cast throw.
                val data: LoginData = GsonUtils.jsonToBean(response, LoginData::class.java) as LoginData
                data.let {
                    emitter.onNext(it)
                }
            }
        })
    }
}

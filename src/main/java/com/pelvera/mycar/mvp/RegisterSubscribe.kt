/*
 * Wraps the register POST as an RxJava source: each subscription posts the caller's map to the
 * register path via OkhttpUtil, sends a failure to onError and emits the reply parsed into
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
 * describe：注册 Http 请求
 */
class RegisterSubscribe(private val map: HashMap<String, String>) : ObservableOnSubscribe<LoginData> {
    override fun subscribe(emitter: ObservableEmitter<LoginData>) {
        OkhttpUtil.okHttpPost("${HttpAddress.HOST}/userAccount/register", map, object : CallBackUtil.CallBackString() {
            override fun onFailure(call: Call, e: Exception) {
                emitter.onError(e)
            }

            override fun onResponse(response: String) {
                // Register shares LoginData with login, so subscribers read both replies the same
                // way, and a null parse makes the non-null cast throw.
                val data: LoginData = GsonUtils.jsonToBean(response, LoginData::class.java) as LoginData
                data.let {
                    emitter.onNext(it)
                }
            }
        })
    }
}

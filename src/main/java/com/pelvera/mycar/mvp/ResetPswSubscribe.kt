/*
 * Wraps the password-reset POST as an RxJava source: each subscription posts the caller's map to
 * the resetPsw path via OkhttpUtil, turns a failure into onError and emits the reply parsed into
 * BaseData through onNext.
 */
package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.BaseData
import com.pelvera.mycar.http.HttpAddress
import com.pelvera.mycar.utils.GsonUtils
import com.pelvera.mycar.utils.okhttp.CallBackUtil
import com.pelvera.mycar.utils.okhttp.OkhttpUtil
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.Call

/**
 * describe：修改密码 Http 请求
 */
class ResetPswSubscribe(private val map: HashMap<String, String>) : ObservableOnSubscribe<BaseData> {
    override fun subscribe(emitter: ObservableEmitter<BaseData>) {
        OkhttpUtil.okHttpPost("${HttpAddress.HOST}/userAccount/resetPsw", map, object : CallBackUtil.CallBackString() {
            override fun onFailure(call: Call, e: Exception) {
                emitter.onError(e)
            }

            override fun onResponse(response: String) {
                // The reply is read as BaseData, and a null parse makes this non-null cast throw
                // instead of emitting.
                val data: BaseData = GsonUtils.jsonToBean(response, BaseData::class.java) as BaseData
                data.let {
                    emitter.onNext(it)
                }
            }
        })
    }
}

/*
 * Sends a car browse record to the server and bridges the OkHttp callback into RxJava: the map
 * given to the constructor is posted with the request, a failed call goes to onError, and a reply
 * string is parsed into BaseData and sent through onNext.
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

/**保存车辆浏览记录，并发出解析后的结果*/
internal class MyModelSaveCarBrowseSubscriber(private val map: HashMap<String, String>) : ObservableOnSubscribe<BaseData> {
    override fun subscribe(emitter: ObservableEmitter<BaseData>) {
        OkhttpUtil.okHttpPost("${HttpAddress.HOST}/carBrowse/save", map, object : CallBackUtil.CallBackString(){
            override fun onFailure(call: Call, e: Exception) {
                emitter.onError(e)
            }

            override fun onResponse(response: String) {
                val fromJson = GsonUtils.jsonToBean(response, BaseData::class.java) as BaseData
                // No onComplete follows, so the stream emits one item and stays open.
                emitter.onNext(fromJson)
            }

        })
    }
}

/*
 * Fetches one page of a user's browse history as an RxJava source: each subscription issues a GET
 * through OkhttpUtil, reports a failure through onError and emits the reply parsed into
 * NewsBrowseData via onNext.
 */
package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.NewsBrowseData
import com.pelvera.mycar.http.HttpAddress
import com.pelvera.mycar.utils.GsonUtils
import com.pelvera.mycar.utils.okhttp.CallBackUtil
import com.pelvera.mycar.utils.okhttp.OkhttpUtil
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.Call

/**
 * describe：浏览历史 Http 请求
 */
class NewsBrowsesSubscribe(private val userId: String, private val page: Int) : ObservableOnSubscribe<NewsBrowseData> {
    override fun subscribe(emitter: ObservableEmitter<NewsBrowseData>) {
        // The page goes in as currentpage and the page size is fixed at 10, so page 3 sends
        // "currentpage=3&numPerPage=10"; userId is inserted unencoded.
        val address = "${HttpAddress.HOST}/newsBrowse/list?userId=$userId&currentpage=$page&numPerPage=10"
        OkhttpUtil.okHttpGet(address, object : CallBackUtil.CallBackString() {
            override fun onFailure(call: Call, e: Exception) {
                emitter.onError(e)
            }

            override fun onResponse(response: String) {
                val data: NewsBrowseData = GsonUtils.jsonToBean(response, NewsBrowseData::class.java) as NewsBrowseData
                data.let {
                    emitter.onNext(it)
                }
            }
        })
    }
}

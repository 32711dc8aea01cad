package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.NewCarData
import com.pelvera.mycar.http.HttpAddress
import com.pelvera.mycar.utils.GsonUtils
import com.pelvera.mycar.utils.okhttp.CallBackUtil
import com.pelvera.mycar.utils.okhttp.OkhttpUtil
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.Call
import java.net.URLEncoder

/**
 * describe：新车列表 Http 请求
 */
class NewCarListSubscribe(private val keyword: String, private val sizetype: String,
                          private val startPrice: String, private val endPrice: String,
                          private val page: Int) : ObservableOnSubscribe<NewCarData> {
    /**
     * Each subscription sends its own GET, so resubscribing repeats the request.
     */
    override fun subscribe(emitter: ObservableEmitter<NewCarData>) {
        // The typed keyword is URL-encoded; the other values are inserted as they are, so callers
        // pass URL-ready text. An empty keyword yields "keyword=", and page 2 ends the query with
        // "&page=2".
        val address = "${HttpAddress.HOST}/newCar/list?keyword=${URLEncoder.encode(keyword, "UTF-8")}&sizetype=$sizetype&startPrice=$startPrice&endPrice=$endPrice&page=$page"
        OkhttpUtil.okHttpGet(address, object : CallBackUtil.CallBackString() {
            override fun onFailure(call: Call, e: Exception) {
                emitter.onError(e)
            }

            override fun onResponse(response: String) {
                // A null parse result makes this non-null cast throw instead of emitting.
                val data: NewCarData = GsonUtils.jsonToBean(response, NewCarData::class.java) as NewCarData
                data.let {
                    emitter.onNext(it)
                }
            }
        })
    }
}

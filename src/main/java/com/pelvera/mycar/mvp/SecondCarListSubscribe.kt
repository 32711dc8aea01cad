package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.SecondCarData
import com.pelvera.mycar.http.HttpAddress
import com.pelvera.mycar.utils.GsonUtils
import com.pelvera.mycar.utils.okhttp.CallBackUtil
import com.pelvera.mycar.utils.okhttp.OkhttpUtil
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.Call
import java.net.URLEncoder

/**
 * describe：二手车列表 Http 请求
 */
class SecondCarListSubscribe(private val keyword: String, private val mileage: String,
                             private val yeartype: String, private val startPrice: String,
                             private val endPrice: String, private val page: Int) : ObservableOnSubscribe<SecondCarData> {
    /**
     * Each subscription sends its own GET, so resubscribing repeats the request.
     */
    override fun subscribe(emitter: ObservableEmitter<SecondCarData>) {
        // All six values go in this order, the typed keyword URL-encoded and the rest as they are.
        // Empty strings still appear as "mileage=" or "yeartype=", and page 4 gives "&page=4".
        val address = "${HttpAddress.HOST}/secondHandCar/list?keyword=${URLEncoder.encode(keyword, "UTF-8")}&mileage=$mileage&yeartype=$yeartype&startPrice=$startPrice&endPrice=$endPrice&page=$page"
        OkhttpUtil.okHttpGet(address, object : CallBackUtil.CallBackString() {
            override fun onFailure(call: Call, e: Exception) {
                emitter.onError(e)
            }

            override fun onResponse(response: String) {
                // A null parse result makes this non-null cast throw, and OkhttpUtil hands that
                // to onFailure.
                val data: SecondCarData = GsonUtils.jsonToBean(response, SecondCarData::class.java) as SecondCarData
                data.let {
                    emitter.onNext(it)
                }
            }
        })
    }
}

package com.pelvera.mycar.mvp

import com.pelvera.mycar.bean.TermChooseCarInfoData
import com.pelvera.mycar.http.HttpAddress
import com.pelvera.mycar.utils.GsonUtils
import com.pelvera.mycar.utils.okhttp.CallBackUtil
import com.pelvera.mycar.utils.okhttp.OkhttpUtil
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.Call
import java.net.URLEncoder

/**
 * describe：条件选车列表 Http 请求
 */
class TermChooseCarInfoSubscribe(private val keyword: String, private val sort: Int, private val sizetype: String,
                                 private val yeartype: String, private val startPrice: String, private val endPrice: String,
                                 private val page: Int) : ObservableOnSubscribe<TermChooseCarInfoData> {

    /**
     * Each subscription sends its own GET, so resubscribing repeats the request.
     */
    override fun subscribe(emitter: ObservableEmitter<TermChooseCarInfoData>) {
        // sort is an Int printed in decimal, so sort 1 gives "sort=1". The typed keyword is
        // URL-encoded, the other string filters go in as they are, and an empty one still sends
        // "name=".
        val address = "${HttpAddress.HOST}/cars/chooseCars?keyword=${URLEncoder.encode(keyword, "UTF-8")}&sort=$sort&sizetype=$sizetype&yeartype=$yeartype&startPrice=$startPrice&endPrice=$endPrice&page=$page"
        OkhttpUtil.okHttpGet(address, object : CallBackUtil.CallBackString() {
            override fun onFailure(call: Call, e: Exception) {
                emitter.onError(e)
            }

            override fun onResponse(response: String) {
                // A null parse result makes this non-null cast throw instead of emitting, and
                // OkhttpUtil hands that to onFailure.
                val data: TermChooseCarInfoData = GsonUtils.jsonToBean(response, TermChooseCarInfoData::class.java) as TermChooseCarInfoData
                data.let {
                    emitter.onNext(it)
                }
            }
        })
    }
}

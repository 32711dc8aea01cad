/*
 * Mirrors the hot event contract with getHotNews2: both share the HotNews2 item type and
 * savaNewsBrowse, and the save has no View callback here.
 */
package com.pelvera.mycar.mvp.contract

import com.pelvera.mycar.base.BaseView
import com.pelvera.mycar.bean.HotNewsData2
import java.util.ArrayList

interface HotNewsContract {

    interface Presenter {
        /**获取热点新闻*/
        fun getHotNews2(start: Int)

        /**保存新闻浏览记录*/
        fun savaNewsBrowse(userId: Int, hotNews: HotNewsData2.HotNewsBase2.HotNews2)
    }

    interface View : BaseView {
        /**获取热点新闻返回*/
        fun getHotNews2Rsp(hotNews2: ArrayList<HotNewsData2.HotNewsBase2.HotNews2>)
    }
}

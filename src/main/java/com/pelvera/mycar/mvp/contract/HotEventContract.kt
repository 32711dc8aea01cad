/*
 * Loads hot events from an Int start and saves a news browse record for a chosen item. Only the
 * load has a View callback, so the save returns nothing to the view.
 */
package com.pelvera.mycar.mvp.contract

import com.pelvera.mycar.base.BaseView
import com.pelvera.mycar.bean.HotNewsData2
import java.util.ArrayList

interface HotEventContract {
    interface Presenter {
        /**获取热点事件*/
        fun getHotEvent2(start: Int)

        /**保存新闻浏览记录*/
        fun savaNewsBrowse(userId: Int, hotNews: HotNewsData2.HotNewsBase2.HotNews2)
    }

    interface View : BaseView {
        /**获取热点事件返回*/
        fun getHotEvent2Rsp(hotNews2: ArrayList<HotNewsData2.HotNewsBase2.HotNews2>)
    }
}

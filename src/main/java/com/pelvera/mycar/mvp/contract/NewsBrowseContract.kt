/*
 * Pages through a user's browsed news and returns HotNews2 items, the same type the hot news
 * contracts save with savaNewsBrowse.
 */
package com.pelvera.mycar.mvp.contract

import com.pelvera.mycar.base.BaseView
import com.pelvera.mycar.bean.HotNewsData2
import java.util.ArrayList

interface NewsBrowseContract {
    interface Presenter {
        /**获取浏览的新闻*/
        fun getNewsBrowse(userId: String, page: Int)
    }

    interface View : BaseView {
        /**获取浏览的新闻返回*/
        fun getNewsBrowseRsp(hotNews: ArrayList<HotNewsData2.HotNewsBase2.HotNews2>)
    }
}

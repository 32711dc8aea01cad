/*
 * Loads a page of news and a news detail; both the presenter and the View detail methods take a
 * description String.
 */
package com.pelvera.mycar.mvp.contract

import com.pelvera.mycar.base.BaseView
import com.pelvera.mycar.bean.NewListData
import com.pelvera.mycar.bean.NewsData
import java.util.ArrayList

interface NewsContract {

    interface Presenter {
        /**获取咨询*/
        fun getNews(page: Int)

        /**获取咨询详情*/
        fun getNewsDetail(description: String, url: String)
    }

    interface View : BaseView {
        /**
         * Shares its name with Presenter.getNews but receives the loaded page of NewsData.News.
         */
        fun getNews(newsList: ArrayList<NewsData.News>)
        /**获取咨询详情返回*/
        fun getNewsDetail(description: String, newList: NewListData.NewList)
    }
}

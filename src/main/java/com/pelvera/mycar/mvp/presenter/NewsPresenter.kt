/*
 * Loads pages of car news and the detail of one news item for the view. Each method shows a
 * loading indicator and dismisses it on every outcome. A reply whose code is
 * HttpAddress.API_CODE_SUCCESS goes to the view, while other codes and thrown errors go to
 * onRequestError. The detail call sends only the url to mModel; description stays local and is
 * paired with the fetched item on the way back.
 */
package com.pelvera.mycar.mvp.presenter

import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.base.BasePresenter
import com.pelvera.mycar.bean.NewListData
import com.pelvera.mycar.bean.NewsData
import com.pelvera.mycar.http.HttpAddress
import com.pelvera.mycar.mvp.contract.NewsContract
import com.pelvera.mycar.utils.exception.ExceptionHandle

import io.reactivex.functions.Consumer

class NewsPresenter : BasePresenter<NewsContract.View>(), NewsContract.Presenter {

    override fun getNews(page: Int) {
        checkViewAttached()
        mRootView?.showLoading(BaseApplication.context.getString(R.string.loading))
        val disposable = mModel.getCarNewsList(page)
            .subscribe(Consumer<NewsData>{
                mRootView?.apply {
                    dismissLoading()
                    if (HttpAddress.API_CODE_SUCCESS == it.code) {
                        // Inside apply this resolves to the view's getNews, which takes the list,
                        // not a recursive call to this presenter's getNews(page), which takes an
                        // Int.
                        getNews(it.newslist)
                    } else {
                        onRequestError(it.msg, it.code)
                    }
                }
            },Consumer<Throwable>{
                mRootView?.apply {
                    dismissLoading()
                    onRequestError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                }
            })
        addSubscription(disposable)
    }

    override fun getNewsDetail(description: String, url: String) {
        checkViewAttached()
        mRootView?.showLoading(BaseApplication.context.getString(R.string.loading))
        val disposable = mModel.getNewsDetail(url)
            .subscribe(Consumer<NewListData>{
                mRootView?.apply {
                    dismissLoading()
                    if (HttpAddress.API_CODE_SUCCESS == it.code) {
                        // An empty list with a success code is still reported as an error, using
                        // the fixed message and code 404. With three items, only newslist[0] is
                        // shown.
                        if(it.newslist.size>0){
                            getNewsDetail(description,it.newslist[0])
                        }else{
                            onRequestError("获取信息失败",404)
                        }
                    } else {
                        onRequestError(it.msg, it.code)
                    }
                }
            },Consumer<Throwable>{
                mRootView?.apply {
                    dismissLoading()
                    onRequestError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                }
            })
        addSubscription(disposable)
    }
}

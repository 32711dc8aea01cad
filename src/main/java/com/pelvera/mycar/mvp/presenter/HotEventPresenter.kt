/*
 * Loads pages of hot news items and records that a user viewed one item. Both requests use the
 * same fixed category string. getHotEvent2 shows loading and delivers result.list to the view,
 * while savaNewsBrowse sends a request with no view feedback.
 */
package com.pelvera.mycar.mvp.presenter

import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.base.BasePresenter
import com.pelvera.mycar.bean.BaseData
import com.pelvera.mycar.bean.HotNewsData2
import com.pelvera.mycar.mvp.contract.HotEventContract
import com.pelvera.mycar.utils.exception.ExceptionHandle

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * desc ${热点事件}
 */
class HotEventPresenter() : BasePresenter<HotEventContract.View>(), HotEventContract.Presenter {
    /**
     * userId is converted to a String for saveNewsBrowse. Apart from checkViewAttached, mRootView
     * is never used here, and no loading indicator is shown.
     */
    override fun savaNewsBrowse(userId: Int, hotNews: HotNewsData2.HotNewsBase2.HotNews2) {
        checkViewAttached()

        // 保存浏览记录，结果不做处理
        val disposable: Disposable = mModel.saveNewsBrowse(userId.toString(), "科技", hotNews)
                .subscribe(object : Consumer<BaseData> {
                    override fun accept(t: BaseData) {
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                    }
                })
        addSubscription(disposable)
    }


    override fun getHotEvent2(start: Int) {
        checkViewAttached()
        mRootView?.showLoading(BaseApplication.context.getString(R.string.loading))

        // start is forwarded as the third argument, next to a fixed 10. The reply gets no status
        // or code test, so any HotNewsData2 the stream emits goes straight to getHotEvent2Rsp.
        val disposable: Disposable = mModel.getHotNews2("科技", 10, start)
                .subscribe(object : Consumer<HotNewsData2> {
                    override fun accept(t: HotNewsData2) {
                        mRootView?.let {
                            it.dismissLoading()
                            // Only the list inside result is handed on. From this method, only
                            // errors raised by the stream reach onRequestError.
                            it.getHotEvent2Rsp(t.result.list)
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        mRootView?.let {
                            it.dismissLoading()
                            it.onRequestError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                        }
                    }
                })

        addSubscription(disposable)
    }
}

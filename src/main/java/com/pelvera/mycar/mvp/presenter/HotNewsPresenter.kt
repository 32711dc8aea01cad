/*
 * Loads pages of headline news for the view and sends a browse record for a chosen item, each
 * through mModel, with the subscription passed to addSubscription. getHotNews2 shows a loading
 * indicator, then on reply dismisses it and hands over the inner list. savaNewsBrowse shows
 * nothing and discards both of its outcomes.
 */
package com.pelvera.mycar.mvp.presenter

import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.base.BasePresenter
import com.pelvera.mycar.bean.BaseData
import com.pelvera.mycar.bean.HotNewsData2
import com.pelvera.mycar.mvp.contract.HotNewsContract
import com.pelvera.mycar.utils.exception.ExceptionHandle

import io.reactivex.functions.Consumer

class HotNewsPresenter : BasePresenter<HotNewsContract.View>(),HotNewsContract.Presenter{

    override fun getHotNews2(start:Int) {
        checkViewAttached()
        mRootView?.showLoading(BaseApplication.context.getString(R.string.loading))
        val disposable = mModel.getHotNews2("头条",10,start)
            .subscribe(Consumer<HotNewsData2>{
                mRootView?.apply {
                    dismissLoading()
                    // No result code is checked here, so every reply that arrives reaches the view
                    // as it.result.list.
                    getHotNews2Rsp(it.result.list)
                }
            }, Consumer<Throwable>{
                mRootView?.apply {
                    dismissLoading()
                    // Kotlin evaluates arguments left to right, so errorCode is read only after
                    // handleException(it) has run.
                    onRequestError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                }
            })
        addSubscription(disposable)
    }

    override fun savaNewsBrowse(userId: Int, hotNews: HotNewsData2.HotNewsBase2.HotNews2
    ) {
        checkViewAttached()
        val disposable = mModel.saveNewsBrowse(userId.toString(),"头条",hotNews)
            .subscribe(Consumer<BaseData>{
                mRootView?.apply {

                }
            },Consumer<Throwable>{
                mRootView?.apply {

                }
            })
        addSubscription(disposable)
    }

}

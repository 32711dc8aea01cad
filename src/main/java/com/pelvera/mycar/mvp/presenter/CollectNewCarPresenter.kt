/*
 * Fetches one page of a user's collected new cars of a given type and sends the data or an error
 * to the attached view.
 */
package com.pelvera.mycar.mvp.presenter

import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.base.BasePresenter
import com.pelvera.mycar.bean.NewCarData
import com.pelvera.mycar.http.HttpAddress
import com.pelvera.mycar.mvp.contract.CollectNewCarContract
import com.pelvera.mycar.utils.exception.ExceptionHandle

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * desc ${收藏新车}
 */
class CollectNewCarPresenter : BasePresenter<CollectNewCarContract.View>(), CollectNewCarContract.Presenter {
    /**
     * userId, page and type are passed straight to mModel.getCollectNewCar with no checks or
     * defaults, so a zero or negative page is sent as given.
     */
    override fun getCollectNewCars(userId: Int, page: Int, type: String) {
        checkViewAttached()
        mRootView?.showLoading(BaseApplication.context.getString(R.string.loading))

        val disposable: Disposable = mModel.getCollectNewCar(userId, page, type)
                .subscribe(object : Consumer<NewCarData> {
                    override fun accept(t: NewCarData) {
                        // When the view is null on arrival, nothing in the block runs, including
                        // dismissLoading, so no callback touches a missing view.
                        mRootView?.let {
                            it.dismissLoading()
                            if (HttpAddress.API_CODE_SUCCESS == t.code) {//返回成功
                                it.getCollectNewCarRsp(t.data)
                            } else {//拦截返回成功但是code不为正确的数据
                                it.onRequestError(t.msg, t.code)
                            }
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
        // The disposable is registered only after subscribe returns, so it is added even if a
        // reply was already delivered during subscribe.
        addSubscription(disposable)
    }
}

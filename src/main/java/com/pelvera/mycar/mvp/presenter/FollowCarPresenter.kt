/*
 * Loads a page of the cars a user follows and sends the resulting data, or an error, to the
 * attached view.
 */
package com.pelvera.mycar.mvp.presenter

import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.base.BasePresenter
import com.pelvera.mycar.bean.FollowCarsData
import com.pelvera.mycar.http.HttpAddress
import com.pelvera.mycar.mvp.contract.FollowCarContract
import com.pelvera.mycar.utils.exception.ExceptionHandle

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * desc ${已关注的车系}
 */
class FollowCarPresenter : BasePresenter<FollowCarContract.View>(), FollowCarContract.Presenter {
    /**
     * userId is a String here, while the collect presenters take an Int. It is passed as is, with
     * page, to mModel.getFollowCarList.
     */
    override fun getFollowCarList(userId: String, page: Int) {
        checkViewAttached()
        mRootView?.showLoading(BaseApplication.context.getString(R.string.loading))

        val disposable: Disposable = mModel.getFollowCarList(userId, page)
                .subscribe(object : Consumer<FollowCarsData> {
                    override fun accept(t: FollowCarsData) {
                        mRootView?.let {
                            it.dismissLoading()
                            // A reply whose code matches API_CODE_SUCCESS sends only its data to
                            // getFollowCarRsp, so fields such as msg are not passed on in that
                            // case.
                            if (HttpAddress.API_CODE_SUCCESS == t.code) {//返回成功
                                it.getFollowCarRsp(t.data)
                            } else {//拦截返回成功但是code不为正确的数据
                                it.onRequestError(t.msg, t.code)
                            }
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        mRootView?.let {
                            // Dismissing first means the indicator closes even when the stream
                            // fails before any reply is emitted.
                            it.dismissLoading()
                            it.onRequestError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                        }
                    }
                })
        addSubscription(disposable)
    }
}

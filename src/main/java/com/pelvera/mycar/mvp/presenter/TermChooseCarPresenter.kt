package com.pelvera.mycar.mvp.presenter

import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.base.BasePresenter
import com.pelvera.mycar.http.HttpAddress
import com.pelvera.mycar.mvp.contract.TermChooseCarContract
import com.pelvera.mycar.utils.exception.ExceptionHandle
import io.reactivex.disposables.Disposable

/**
 * Presenter for the filtered car list.
 */
class TermChooseCarPresenter : BasePresenter<TermChooseCarContract.View>(), TermChooseCarContract.Presenter {

    // The list request in flight: a new one (page 1 of a new filter, or the next page) disposes
    // it, so a stale reply is never judged by the newer request's page.
    private var listRequest: Disposable? = null

    /** 按条件获取车辆列表
     *@param page 页码
     */
    override fun getTermChooseCars(
        keyword: String, sort: Int, sizetype: String, yeartype: String,
        startPrice: String, endPrice: String, page: Int
    ) {
        checkViewAttached()
        // The loading text comes from the application context, so it does not depend on the view's
        // context.
        mRootView?.showLoading(BaseApplication.context.getString(R.string.loading))
        // Every filter and the page number are passed through unchanged.
        listRequest?.dispose()
        val disposable = mModel.getTermChooseCarInfo(
            keyword, sort, sizetype, yeartype, startPrice, endPrice, page
        ).subscribe({
            mRootView?.apply {
                dismissLoading()
                // A non-success code is reported through onRequestError, not as a thrown error.
                if (HttpAddress.API_CODE_SUCCESS == it.code) {
                    getTermChooseCarRsp(it.data)
                } else {
                    onRequestError(it.msg, it.code)
                }
            }
        }, {
            mRootView?.apply {
                dismissLoading()
                onRequestError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        listRequest = disposable
        addSubscription(disposable)
    }
}

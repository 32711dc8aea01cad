/*
 * Fetches one page of a user's collected cars from mModel.getCollectSecondCar for a given type and
 * passes the data, or an error, to the attached view.
 */
package com.pelvera.mycar.mvp.presenter

import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.base.BasePresenter
import com.pelvera.mycar.bean.SecondCarData
import com.pelvera.mycar.http.HttpAddress
import com.pelvera.mycar.mvp.contract.CollectSecondCarContract
import com.pelvera.mycar.utils.exception.ExceptionHandle

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * desc ${收藏二手车}
 */
class CollectSecondCarPresenter : BasePresenter<CollectSecondCarContract.View>(), CollectSecondCarContract.Presenter {
    override fun getCollectSecondCars(userId: Int, page: Int, type: String) {
        checkViewAttached()
        // The loading indicator is shown before the request starts. Whichever consumer runs closes
        // it, as long as the view is still set.
        mRootView?.showLoading(BaseApplication.context.getString(R.string.loading))

        val disposable: Disposable = mModel.getCollectSecondCar(userId, page, type)
                .subscribe(object : Consumer<SecondCarData> {
                    override fun accept(t: SecondCarData) {
                        mRootView?.let {
                            it.dismissLoading()
                            // A reply with any code other than HttpAddress.API_CODE_SUCCESS
                            // reaches the view only as msg and code through onRequestError, even
                            // if it carries data.
                            if (HttpAddress.API_CODE_SUCCESS == t.code) {//返回成功
                                it.getCollectSecondCarRsp(t.data)
                            } else {//拦截返回成功但是code不为正确的数据
                                it.onRequestError(t.msg, t.code)
                            }
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        mRootView?.let {
                            it.dismissLoading()
                            // The errorCode argument is read after handleException(t) runs,
                            // because Kotlin evaluates arguments in order.
                            it.onRequestError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                        }
                    }
                })
        addSubscription(disposable)
    }
}

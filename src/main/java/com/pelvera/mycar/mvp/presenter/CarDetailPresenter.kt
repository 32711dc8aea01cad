/*
 * Loads one car's detail record and reads or sets the user's follow state for a car, sending each
 * outcome to the attached view. Each method runs in the same order: checkViewAttached, an optional
 * loading indicator, a subscription on the matching mModel call, and then addSubscription with the
 * returned disposable. Replies are split by a field test into the view's response callback or
 * onRequestError, and errors raised by the stream go through ExceptionHandle. getIsFollow shows no
 * loading indicator, so its consumers have nothing to dismiss.
 */
package com.pelvera.mycar.mvp.presenter

import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.base.BasePresenter
import com.pelvera.mycar.bean.BaseData
import com.pelvera.mycar.bean.CarDetailData
import com.pelvera.mycar.bean.FollowCarsData
import com.pelvera.mycar.http.HttpAddress
import com.pelvera.mycar.mvp.contract.CarDetailContract
import com.pelvera.mycar.utils.exception.ExceptionHandle

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class CarDetailPresenter : BasePresenter<CarDetailContract.View>(), CarDetailContract.Presenter {
    /**
     * Checks the follow state without a loading indicator. A reply whose code equals
     * HttpAddress.API_CODE_SUCCESS passes the whole BaseData to isFollowRsp, and any other code
     * passes its msg and code to onRequestError.
     */
    override fun getIsFollow(userId: String, carId: String) {
        checkViewAttached()
        val disposable: Disposable = mModel.isFollowCar(userId, carId)
                .subscribe(object : Consumer<BaseData> {
                    override fun accept(t: BaseData) {
                        // If the view is null when the reply arrives, the let block is skipped and
                        // the reply is dropped.
                        mRootView?.let {
                            if (HttpAddress.API_CODE_SUCCESS == t.code) {
                                it.isFollowRsp(t)
                            } else {
                                it.onRequestError(t.msg, t.code)
                            }
                        }
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        mRootView?.let {
                            // Kotlin evaluates arguments left to right, so errorCode is read only
                            // after handleException(t) has returned.
                            it.onRequestError(ExceptionHandle.handleException(t), ExceptionHandle.errorCode)
                        }
                    }
                })
        addSubscription(disposable)
    }

    override fun follow(followCars: FollowCarsData.FollowCars) {
        checkViewAttached()
        // Both consumers below dismiss this indicator before anything else, so it closes on every
        // reply or error that finds the view still set.
        mRootView?.showLoading(BaseApplication.context.getString(R.string.loading))

        val disposable: Disposable = mModel.followCar(followCars)
                .subscribe(object : Consumer<BaseData> {
                    override fun accept(t: BaseData) {
                        mRootView?.let {
                            it.dismissLoading()
                            if (HttpAddress.API_CODE_SUCCESS == t.code) {
                                it.followRsp(t)
                            } else {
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
        addSubscription(disposable)
    }

    override fun getCarDetail(carid: String) {
        checkViewAttached()
        mRootView?.showLoading(BaseApplication.context.getString(R.string.loading))

        val disposable: Disposable = mModel.getCarDetail(carid)
                .subscribe(object : Consumer<CarDetailData> {
                    override fun accept(t: CarDetailData) {
                        mRootView?.let {
                            it.dismissLoading()
                            // This reply is judged by status, not code. Status 0 sends result to
                            // getCarDetailRsp, while status 3, for example, becomes
                            // onRequestError(msg, 3).
                            if (t.status == 0) {
                                it.getCarDetailRsp(t.result)
                            } else {
                                it.onRequestError(t.msg, t.status)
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
        addSubscription(disposable)
    }
}

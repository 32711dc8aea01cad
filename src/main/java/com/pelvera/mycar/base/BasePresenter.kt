package com.pelvera.mycar.base

import com.pelvera.mycar.mvp.MyModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Holds the view between attachView and detachView, the shared MyModel, and the subscriptions of
 * the requests, which detachView disposes.
 */
open class BasePresenter<T : BaseView> {

    var mRootView: T? = null
        private set

    val mModel: MyModel by lazy { MyModel() }

    private val compositeDisposable = CompositeDisposable()

    fun attachView(mRootView: T) {
        this.mRootView = mRootView
    }

    fun detachView() {
        mRootView = null
        compositeDisposable.clear()
    }

    fun checkViewAttached() {
        if (mRootView == null) throw IllegalStateException("Call attachView(view) before asking the presenter for data")
    }

    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }
}

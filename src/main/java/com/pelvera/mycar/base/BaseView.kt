/*
 * Contract for screens that show a loading indicator and report request failures; BaseActivity
 * implements it.
 */
package com.pelvera.mycar.base

interface BaseView {
    fun dismissLoading()

    fun showLoading(content: String)
    /**
     * 访问失败
     */
    fun onRequestError(errorMsg: String, errorCode: Int)
}

/*
 * Shows the privacy policy page bundled in the app's assets inside a WebView, under a set title.
 */
package com.pelvera.mycar.activity

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseActivity

class PrivacyActivity : BaseActivity() {
    override fun initData() {
        setTitleContent("用户隐私政策")
    }

    override fun initView() {
        // A WebViewClient keeps link navigation inside this WebView instead of handing it to a
        // browser.
        findViewById<WebView>(R.id.webView).webViewClient = WebViewClient()
        findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/privacy_policy.html")
    }

    override fun layoutId(): Int {
        return R.layout.activity_privacy
    }

    override fun onClick(v: View) {
    }

}

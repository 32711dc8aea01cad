/*
 * Base screen that subclasses fill in through layoutId, initData and initView. onCreate goes
 * fullscreen, registers the activity with BaseApplication, sets the layout, creates the loading
 * dialog, then calls initData before initView and makes the back image finish the screen. The
 * title-bar helpers look up fixed ids (tv_title, simple_iv_back, simple_tv_right, rela_layout), so
 * the subclass layout must contain whichever ones are used. It also implements BaseView's loading
 * dialog and error toast, and removes itself from the application's list when destroyed.
 */
package com.pelvera.mycar.base

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pelvera.mycar.R
import com.pelvera.mycar.view.LoadingDialog
import com.zhy.autolayout.AutoLayoutActivity
import android.view.View

abstract class BaseActivity : AutoLayoutActivity(), View.OnClickListener, BaseView {

    abstract fun layoutId(): Int

    abstract fun initView()

    abstract fun initData()

    fun setRelaGone() {
        val rela_layout = findViewById<RelativeLayout>(R.id.rela_layout)
        rela_layout.visibility = View.GONE
    }

    fun setTitleContent(content: Int) {
        val title = findViewById<TextView>(R.id.tv_title)
        title.text = resources.getString(content)
    }

    fun setTitleContent(content: String) {
        val title = findViewById<TextView>(R.id.tv_title)
        title.text = content
    }

    fun setLeftImageGone() {
        val ivLeft = findViewById<ImageView>(R.id.simple_iv_back)
        ivLeft.visibility = View.GONE
    }

    fun setRightTextGone() {
        val tvRight = findViewById<TextView>(R.id.simple_tv_right)
        tvRight.visibility = View.GONE
    }

    /**
     * Unlike setRightText, this also makes the right text visible again after setRightTextGone.
     */
    fun setRightTextData(textContent: Int, textColor: Int) {
        val tvRight = findViewById<TextView>(R.id.simple_tv_right)
        tvRight.visibility = View.VISIBLE

        findViewById<TextView>(R.id.simple_tv_right).text = resources.getString(textContent)
        // A textColor of -1 keeps the current color; any other value is treated as a color
        // resource id and resolved through ContextCompat.
        if (-1 != textColor) {
            findViewById<TextView>(R.id.simple_tv_right)
                .setTextColor(ContextCompat.getColor(this, textColor))
        }

    }

    /**
     * Changes only text and color, leaving visibility as it is.
     */
    fun setRightText(textContent: Int, textColor: Int) {
        findViewById<TextView>(R.id.simple_tv_right).text = resources.getString(textContent)
        if (-1 != textColor) {
            findViewById<TextView>(R.id.simple_tv_right)
                .setTextColor(ContextCompat.getColor(this, textColor))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.savedInstanceState = savedInstanceState
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        BaseApplication.getInstance().addActivity(this)
        // The layout must be set before the back-button lookup below and before initView touches
        // any views.
        setContentView(layoutId())
        mLoadingDialog = LoadingDialog(this, R.style.Theme_Light_LoadingDialog)
        // initData runs before initView, so anything initView reads from initData is already in
        // place.
        initData()
        initView()
        // Every subclass layout needs simple_iv_back, because this lookup is not null-checked.
        findViewById<ImageView>(R.id.simple_iv_back).setOnClickListener {
            finish()
        }
    }

    fun startActivity(classes: Class<*>) {
        val intent = Intent(this, classes)
        startActivity(intent)
    }


    private var savedInstanceState: Bundle? = null
    private var mLoadingDialog: LoadingDialog? = null

    override fun dismissLoading() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog!!.isShowing) mLoadingDialog!!.dismiss()
        }
    }

    override fun showLoading(content: String) {

        if (mLoadingDialog != null) {
            mLoadingDialog!!.setContent(content)
        } else {
            // The dialog is normally created in onCreate already, so this branch only covers a
            // call made before it exists.
            mLoadingDialog = LoadingDialog(this, R.style.Theme_Light_LoadingDialog)
            mLoadingDialog!!.setContent(content)
        }
        mLoadingDialog!!.show()
    }


    override fun onRequestError(errorMsg: String, errorCode: Int) {
        // Posting to the main looper lets onRequestError be called from a background thread, since
        // the toast has to be shown on the UI thread.
        val handler = Handler(Looper.getMainLooper())
        handler.post { showToast(errorMsg) }
    }


    override fun onDestroy() {
        super.onDestroy()
        BaseApplication.getInstance().removeActivity(this)

    }
}

/*
 * Application class holding a process-wide instance, a context, the current user account and a
 * list of open activities. The init block installs SmartRefreshLayout's default header and footer
 * creators. onCreate then publishes itself as the instance and context, initialises DisplayManager
 * and reads the saved account. Activities join the list through addActivity and leave through
 * removeActivity, and removeAllActivity finishes every one still listed.
 */
package com.pelvera.mycar.base

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex
import com.pelvera.mycar.R
import com.pelvera.mycar.bean.UserAccount
import com.pelvera.mycar.utils.DisplayManager
import com.pelvera.mycar.utils.UserAccountSave
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import kotlin.properties.Delegates

class BaseApplication : Application(){

    companion object {
        private var mInstance: BaseApplication? = null

        val instance: BaseApplication
            @JvmName("instance") get() = getInstance()

        /**
         * Double-checked lookup that normally returns the object assigned in onCreate and only
         * constructs one itself when called before that.
         */
        fun getInstance(): BaseApplication {
            if (mInstance == null) {
                synchronized(BaseApplication::class.java) {
                    if (mInstance == null) {
                        mInstance = BaseApplication()
                    }
                }
            }
            return mInstance!!
        }

        /**
         * Reading this before onCreate assigns it throws IllegalStateException, because of the
         * notNull delegate.
         */
        var context: Context by Delegates.notNull()
    }

    // activity管理栈
    var activityList: ArrayList<Activity> = ArrayList()
    var userAccount: UserAccount? = null




    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed in attachBaseContext, which runs before onCreate, so classes in secondary dex
        // files can be loaded by then.
        MultiDex.install(base)
    }

    /**
     * Runs at construction, before attachBaseContext and onCreate. The creators are global
     * settings, and their bodies run later, when each SmartRefreshLayout builds its header or
     * footer.
     */
    init {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(object : DefaultRefreshHeaderCreator {
            override fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
                // Uses colorPrimary as the header's primary color and white as its accent.
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white)//全局设置主题颜色
                return MaterialHeader(context)
            }
        })

        //全局设置默认的上拉刷新控件
        SmartRefreshLayout.setDefaultRefreshFooterCreator(object : DefaultRefreshFooterCreator {
            override fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
                //指定为经典Footer
                return ClassicsFooter(context)
            }
        })
    }


    override fun onCreate() {
        super.onCreate()
        // Assigned first so DisplayManager and readUserAccount can already use the instance and
        // context.
        mInstance = this
        context = this
        DisplayManager.init(this)

        /**
         * 获取保存的账号
         */
        UserAccountSave.readUserAccount(context)
    }


    /**
     * 将Activity存入到静态的Activity集合中去
     *
     * @param activity 将要添加的activity
     */
    fun addActivity(activity: Activity) {
        // Duplicate adds are ignored, so each activity appears in the list at most once.
        if (!activityList.contains(activity)) {
            activityList.add(activity)
        }
    }

    /**
     * 从集合中移除Activity，未结束的先finish
     */
    fun removeActivity(activity: Activity) {
        // Activities not in the list are ignored. A running activity is finished before it is
        // dropped; one the system is destroying (its own onDestroy, e.g. on rotation) is not, as
        // finishing it would close the screen that replaces it.
        if (activityList.contains(activity)) {
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.finish()
            }
            activityList.remove(activity)
        }
    }

    /**
     * 遍历所有Activity并finish
     */
    fun removeAllActivity() {
        // Activities are only finished here, not removed. Each one stays listed until its own
        // onDestroy calls removeActivity, as BaseActivity does.
        for (i in activityList.indices) {
            if (!activityList[i].isFinishing) {
                activityList[i].finish()
            }
        }
    }

}

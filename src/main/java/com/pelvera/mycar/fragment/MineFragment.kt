/*
 * Shows the signed-in user's phone and handles taps on the profile menu. The follow, collect and
 * feedback entries check BaseApplication.instance.userAccount. With no account, they show a toast
 * and open LoginActivity. The fragment registers with the default EventBus in initView and
 * unregisters in onDestroy. While registered, each LoginSuccessBean refreshes the name label.
 */
package com.pelvera.mycar.fragment

import android.os.Bundle
import android.view.View
import com.pelvera.mycar.R
import com.pelvera.mycar.activity.CollectCarActivity
import com.pelvera.mycar.activity.FeedBackActivity
import com.pelvera.mycar.activity.FollowCarActivity
import com.pelvera.mycar.activity.LoginActivity
import com.pelvera.mycar.activity.SettingActivity
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.base.BaseFragment
import com.pelvera.mycar.base.showToast
import com.pelvera.mycar.eventbus.LoginSuccessBean
import kotlinx.android.synthetic.main.fragment_mine.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineFragment : BaseFragment(), View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.fragment_mine
    override fun lazyLoad() {}

    companion object {
        fun getInstance(): MineFragment {
            val fragment = MineFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The name is set only when an account exists, otherwise the label keeps its layout text.
     */
    override fun initView() {
        // Paired with unregister in onDestroy, which keeps this fragment receiving
        // LoginSuccessBean between the two calls.
        EventBus.getDefault().register(this)
        BaseApplication.instance.userAccount?.let {
            tv_login_name.text = it.phone
        }
        rl_to_login.setOnClickListener(this)
        cmv_follow_car.setOnClickListener(this)
        cmv_my_collect.setOnClickListener(this)
        cmv_feedback.setOnClickListener(this)
        cmv_setting.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The empty let returns Unit, which is non-null, so LoginActivity opens only when
            // userAccount is null. A signed-in tap does nothing.
            R.id.rl_to_login -> {
                BaseApplication.instance.userAccount?.let {

                } ?: let {
                    LoginActivity.startLoginActivity(context!!, false)
                }
            }
            // With no account, shows a login toast and opens LoginActivity.
            R.id.cmv_follow_car -> {
                BaseApplication.instance.userAccount?.let {
                    startOtherActivity(FollowCarActivity::class.java)
                } ?: let {
                    showToast("请先登录")
                    LoginActivity.startLoginActivity(context!!, false)
                }
            }
            R.id.cmv_my_collect -> {
                BaseApplication.instance.userAccount?.let {
                    startOtherActivity(CollectCarActivity::class.java)
                } ?: let {
                    showToast("请先登录")
                    LoginActivity.startLoginActivity(context!!, false)
                }
            }

            R.id.cmv_feedback -> {
                BaseApplication.instance.userAccount?.let {
                    startOtherActivity(FeedBackActivity::class.java)
                } ?: let {
                    showToast("请先登录")
                    LoginActivity.startLoginActivity(context!!, false)
                }
            }

            // Settings is the only entry that opens without checking for an account.
            R.id.cmv_setting -> startOtherActivity(SettingActivity::class.java)
        }
    }

    /**
     * MAIN mode delivers on the main thread, so the handler can write to the TextView. It reads
     * the phone from BaseApplication, not from the event object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(loginSuccessBean: LoginSuccessBean) {
        BaseApplication.instance.userAccount?.let {
            tv_login_name.text = it.phone
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}

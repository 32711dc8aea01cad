/*
 * Hosts four tab fragments in fl_container under a bottom tab bar, with one visible at a time, and
 * shows a privacy consent dialog until it is accepted. The current tab index is restored from
 * saved state before the base onCreate runs. switchFragment is the single path for changing tabs.
 * It hides every fragment it knows, shows the chosen one or creates it under a fixed tag, syncs
 * the tab bar and title, and commits. Those tags let initView pick the fragments up again after a
 * recreation, so duplicates are not added.
 */
package com.pelvera.mycar.activity

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View

import androidx.fragment.app.FragmentTransaction

import com.afollestad.materialdialogs.GravityEnum
import com.afollestad.materialdialogs.MaterialDialog
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.pelvera.mycar.Constants
import com.pelvera.mycar.R
import com.pelvera.mycar.base.BaseActivity
import com.pelvera.mycar.bean.TabEntity
import com.pelvera.mycar.fragment.ChooseCarFragment
import com.pelvera.mycar.fragment.HomePageFragment
import com.pelvera.mycar.fragment.IndianFragment
import com.pelvera.mycar.fragment.MineFragment
import com.pelvera.mycar.utils.SpUtils

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity() {
    private var homePageFragment: HomePageFragment? = null
    private var indianFragment: IndianFragment? = null
    private var chooseCarFragment: ChooseCarFragment? = null
    private var mineFragment: MineFragment? = null

    // Titles and both icon arrays are parallel by index, and initTab reads index i from all three,
    // so they must keep the same length and order.
    private val mTitles = arrayOf("首页", "车主圈", "选车", "我的")
    // Index of the visible tab. It starts at 0 and is saved in onSaveInstanceState.
    private var mIndex = 0
    private val mIconUnSelectIds = intArrayOf(R.mipmap.ic_homepage_s, R.mipmap.ic_indiana_s, R.mipmap.ic_nesw_s, R.mipmap.ic_mine_s)
    private val mIconSelectIds = intArrayOf(R.mipmap.ic_homepage_p, R.mipmap.ic_indiana_p, R.mipmap.ic_nesw_p, R.mipmap.ic_mine_p)
    private val mTabEntities = ArrayList<CustomTabEntity>()


    // The index is read before calling super, so it is already set when the base class's creation
    // steps run.
    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            mIndex = savedInstanceState.getInt("currTabIndex")
        }
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        setLeftImageGone()
        initTab()

        // After a recreation the fragment manager has restored the tabs' fragments; take them up
        // again instead of adding new ones over them.
        homePageFragment = supportFragmentManager.findFragmentByTag("homePage") as HomePageFragment?
        indianFragment = supportFragmentManager.findFragmentByTag("indian") as IndianFragment?
        chooseCarFragment = supportFragmentManager.findFragmentByTag("chooseCar") as ChooseCarFragment?
        mineFragment = supportFragmentManager.findFragmentByTag("mine") as MineFragment?
        switchFragment(mIndex)
        // The casts assume the stored values are an Int and a Boolean; the defaults 0 and false
        // apply when nothing is stored yet.
        val version: Int = SpUtils.getSharePreference(Constants.appVersion, 0) as Int
        val isCheck = SpUtils.getSharePreference(Constants.isCheckPrivacy, false) as Boolean
        // The dialog appears if either flag is missing, for example on first launch with version
        // 0. Agreeing writes both, so it stops appearing.
        if (!isCheck || version != 1) {
            showPrivacyDialog()
        }
    }

    private fun initTab() {
        // For example, i = 1 gives TabEntity("车主圈", ic_indiana_p, ic_indiana_s).
        for (i in mTitles.indices) {
            mTabEntities.add(TabEntity(mTitles[i], mIconSelectIds[i], mIconUnSelectIds[i]))
        }
        tab_layout.setTabData(mTabEntities)
        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                switchFragment(position)
                tv_title.text = mTitles[position]
            }

            override fun onTabReselect(position: Int) {

            }
        })
    }

    // Example: the activity is recreated on tab 2. chooseCarFragment is found by its tag, hidden
    // with the rest, then shown. Tabs never opened stay null and are created on their first
    // selection.
    private fun switchFragment(position: Int) {

        val fragmentManager = supportFragmentManager
        val ft = fragmentManager.beginTransaction()
        hideFragments(ft)

        when (position) {
            // A new fragment is created and added only when none exists. The tag "homePage" must
            // match the one initView looks up.
            0 -> if (homePageFragment == null || ft.show(homePageFragment!!) == null) {
                homePageFragment = HomePageFragment.getInstance()
                ft.add(R.id.fl_container, homePageFragment!!, "homePage")
            }
            1 -> if (indianFragment == null || ft.show(indianFragment!!) == null) {
                indianFragment = IndianFragment.getInstance()
                ft.add(R.id.fl_container, indianFragment!!, "indian")
            }
            2 -> if (chooseCarFragment == null || ft.show(chooseCarFragment!!) == null) {
                chooseCarFragment = ChooseCarFragment.getInstance()
                ft.add(R.id.fl_container, chooseCarFragment!!, "chooseCar")
            }
            3 -> if (mineFragment == null || ft.show(mineFragment!!) == null) {
                mineFragment = MineFragment.getInstance()
                ft.add(R.id.fl_container, mineFragment!!, "mine")
            }
        }
        // Updating mIndex keeps saved state correct. Setting currentTab aligns the bar when the
        // switch comes from initView rather than a tap.
        mIndex = position
        tab_layout.currentTab = mIndex
        tv_title.text = mTitles[mIndex]

        // Does not throw if state has already been saved, but in that case the change can be lost
        // on recreation.
        ft.commitAllowingStateLoss()
    }

    // Hides only the fragments created or restored so far; null ones are skipped.
    private fun hideFragments(ft: FragmentTransaction) {

        if (homePageFragment != null) ft.hide(homePageFragment!!)

        if (indianFragment != null) ft.hide(indianFragment!!)

        if (chooseCarFragment != null) ft.hide(chooseCarFragment!!)

        if (mineFragment != null) ft.hide(mineFragment!!)

    }

    override fun onClick(v: View) {

    }

    override fun layoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * 展示隐私政策协议弹框
     */
    private fun showPrivacyDialog() {
        // From Android N on, fromHtml needs a mode flag; older versions use the one-argument form.
        val text: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 适配android N以上版本
            Html.fromHtml("欢迎使用APP。在使用本APP前，请详细阅读所有条款及细则" +
                    "<font color = '#FF0000'><u>用户协议&隐私政策</u></font>。只有在您同意并接受所有条款和条件后，您才能开始我们的服务。", Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml("欢迎使用APP。在使用本APP前，请详细阅读所有条款及细则" +
                    "<font color = '#FF0000'><u>用户协议&隐私政策</u></font>。只有在您同意并接受所有条款和条件后，您才能开始我们的服务。")
        }
        // With autoDismiss and cancelable off, back and outside taps do nothing. Only the positive
        // and negative handlers close the dialog. Reading via the neutral button opens
        // PrivacyActivity and leaves the dialog up.
        MaterialDialog.Builder(this)
            .title("用户隐私及协议")
            .titleGravity(GravityEnum.CENTER)
            .content(text)
            .positiveText("同意")
            .negativeText("不同意")
            .neutralText("阅读")
            .autoDismiss(false)
            .cancelable(false)
            .onPositive { dialog, _ ->
                SpUtils.putSharedPreference(Constants.appVersion, 1) //设置已经阅读并同意过隐私政策协议
                SpUtils.putSharedPreference(Constants.isCheckPrivacy, true)
                dialog.dismiss()
            }
            .onNeutral { _, _ ->
                startActivity(PrivacyActivity::class.java)

            }
            .onNegative { dialog, _ ->
                dialog.dismiss()
                // Declining closes the activity without writing either flag, so the dialog returns
                // on the next launch.
                finish()

            }
            .show()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        //如果App异常退出，保存退出时fragment显示fragment
        if (tab_layout != null) {
            // Saved only when the tab bar view is available; otherwise onCreate finds no index and
            // starts on tab 0.
            outState.putInt("currTabIndex", mIndex)
        }
        super.onSaveInstanceState(outState)
    }

    override fun initData() {
    }


}

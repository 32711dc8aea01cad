/*
 * Shows saved cars on two tabs, new and second-hand, and each tab's fragment is created with the
 * "collect" argument. tabList and fragments are parallel lists matched by index. The lazy adapter
 * is built from them on first access, which happens after both lists are filled.
 */
package com.pelvera.mycar.activity

import android.view.View

import androidx.fragment.app.Fragment

import com.pelvera.mycar.R
import com.pelvera.mycar.adapter.BaseFragmentAdapter
import com.pelvera.mycar.base.BaseActivity
import com.pelvera.mycar.fragment.CollectNewCarFragment
import com.pelvera.mycar.fragment.CollectSecondCarFragment
import com.pelvera.mycar.view.TabLayoutHelper
import kotlinx.android.synthetic.main.activity_collect_car.*

class CollectCarActivity : BaseActivity() {

    private val tabList = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()
    private val fragmentAdapter by lazy {
        BaseFragmentAdapter(supportFragmentManager, fragments, tabList)
    }

    override fun layoutId(): Int = R.layout.activity_collect_car

    override fun initData() {
        setTitleContent("我的收藏")
    }

    override fun initView() {
        tabList.add("新车")
        tabList.add("二手车")
        // The fragments must be added in the same order as their titles in tabList.
        fragments.add(CollectNewCarFragment.getInstance("collect"))
        fragments.add(CollectSecondCarFragment.getInstance("collect"))
        // This first access builds fragmentAdapter from the already filled lists.
        mViewPager.adapter = fragmentAdapter
        // Tabs take their titles from the pager adapter.
        tablayout.setupWithViewPager(mViewPager)
        TabLayoutHelper.setIndicatorWidthMargin(tablayout, 5f)
    }


    override fun onClick(v: View) {
    }
}

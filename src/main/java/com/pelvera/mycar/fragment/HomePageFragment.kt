/*
 * Builds the home screen as a two-page pager. Tab titles and child fragments are filled as
 * parallel lists and handed to one adapter, and the tab bar is then linked to the pager so each
 * tab selects its page.
 */
package com.pelvera.mycar.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.pelvera.mycar.R
import com.pelvera.mycar.adapter.BaseFragmentAdapter
import com.pelvera.mycar.base.BaseFragment
import com.pelvera.mycar.view.TabLayoutHelper

/**
 * 首页 Fragment
 */
class HomePageFragment : BaseFragment() {
    //标签
    private val tabList = ArrayList<String>()
    //fragment列表，用来viewpager的页面控制
    private val fragments = ArrayList<Fragment>()

    //页面适配器
    private val fragmentAdapter: BaseFragmentAdapter by lazy {
        // Created on first use in initView, after both lists are filled. It holds the same list
        // objects, so the entries added there are the pages it shows.
        BaseFragmentAdapter(childFragmentManager, fragments, tabList)
    }

    companion object {
        fun getInstance(): HomePageFragment{
            return with(HomePageFragment()){
                arguments = Bundle()
                this
            }
        }
    }

    override fun initView() {
        // Titles must keep the same order as the fragments added below, because index i of each
        // list makes up one tab.
        tabList.add("车型大全")
        tabList.add("推荐资讯")

        fragments.add(CarsFragment.getInstance())
        fragments.add(NewsFragment.getInstance())


        view!!.findViewById<ViewPager>(R.id.mViewPager).adapter = fragmentAdapter
        // This runs after the adapter is set, so the tab bar can take its tabs from the pager's
        // pages.
        view!!.findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(view!!.findViewById<ViewPager>(R.id.mViewPager))
        view!!.findViewById<TabLayout>(R.id.tablayout).let {
            TabLayoutHelper.setIndicatorWidthMargin(
                it, 5f)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_homepage
    }

    override fun lazyLoad() {

    }



}

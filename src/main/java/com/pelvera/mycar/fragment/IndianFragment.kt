/*
 * Shows three child fragments in a ViewPager with a TabLayout above it. initView fills tabList and
 * fragments in the same order, then assigns the lazily built adapter, which reads both lists, and
 * links the tabs to the pager.
 */
package com.pelvera.mycar.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.pelvera.mycar.R
import com.pelvera.mycar.adapter.BaseFragmentAdapter
import com.pelvera.mycar.base.BaseFragment
import com.pelvera.mycar.view.TabLayoutHelper
import kotlinx.android.synthetic.main.fragment_indian.*

class IndianFragment : BaseFragment() {
    private val tabList: MutableList<String> = mutableListOf()
    private val fragments: MutableList<Fragment> = mutableListOf()
    // Built on first access in initView, after both lists are filled, so the adapter gets full
    // lists that stay index-aligned, with title i labelling page i.
    private val fragmentAdapter: BaseFragmentAdapter by lazy { BaseFragmentAdapter(childFragmentManager, fragments, tabList) }

    override fun getLayoutId(): Int = R.layout.fragment_indian

    override fun initView() {
        tabList.add("热门话题")
        tabList.add("热门动态")
        tabList.add("最近浏览")
        fragments.add(HotNewsFragment.getInstance())
        fragments.add(HotEventsFragment.getInstance())
        fragments.add(NewsBrowseFragment.getInstance())
        mViewPager.adapter = fragmentAdapter
        // Runs after the adapter is set because setupWithViewPager builds the tabs from that
        // adapter.
        tablayout.setupWithViewPager(mViewPager)
        TabLayoutHelper.setIndicatorWidthMargin(tablayout, 5F);
    }

    companion object {
        fun getInstance(): IndianFragment {
            val fragment = IndianFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun lazyLoad() {

    }
}

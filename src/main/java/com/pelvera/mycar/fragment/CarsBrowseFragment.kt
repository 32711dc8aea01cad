/*
 * Shows two swipeable child pages under tabs titled new car and used car. Both pages are collect
 * fragments created with the argument "browse". initView fills the title list and the fragment
 * list in the same order and passes both to one adapter. It then links the TabLayout to the pager.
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
 *
 *浏览记录
 */
class CarsBrowseFragment : BaseFragment() {
    private val tabList: ArrayList<String> = kotlin.collections.ArrayList<String>()
    private val fragments: ArrayList<Fragment> = kotlin.collections.ArrayList<Fragment>()
    /**
     * The adapter is created lazily, so childFragmentManager is first read in initView, once the
     * fragment is attached. That manager makes the pages children of this fragment.
     */
    private val fragmentAdapter: BaseFragmentAdapter by lazy {
        BaseFragmentAdapter(
            childFragmentManager, fragments,
            tabList
        )
    }

    companion object {
        fun getInstance(): CarsBrowseFragment {
            val fragment = CarsBrowseFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cars_browse
    }

    override fun initView() {
        tabList.add("新车")
        tabList.add("二手车")

        fragments.add(CollectNewCarFragment.getInstance("browse"))
        fragments.add(CollectSecondCarFragment.getInstance("browse"))

        requireView().findViewById<ViewPager>(R.id.mViewPager).adapter = fragmentAdapter
        // This must follow setting the adapter, because the TabLayout builds its tabs from the
        // pager's current adapter.
        requireView().findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.mViewPager))

        TabLayoutHelper.setIndicatorWidthMargin(requireView().findViewById<TabLayout>(R.id.tablayout), 5.0f)
    }

    override fun lazyLoad() {

    }

}

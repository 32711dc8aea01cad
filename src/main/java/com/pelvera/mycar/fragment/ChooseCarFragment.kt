/*
 * Shows four swipeable child pages under tabs titled new car, used car, condition-based choice and
 * browse history. Titles and fragments are added in matching order and passed together to one
 * adapter that uses childFragmentManager. The fourth page, CarsBrowseFragment, nests its own pager
 * of two more child fragments.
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

class ChooseCarFragment : BaseFragment() {
    private val tabList: ArrayList<String> = kotlin.collections.ArrayList<String>()
    private val fragments: ArrayList<Fragment> = kotlin.collections.ArrayList<Fragment>()
    /**
     * The lazy creation delays reading childFragmentManager until initView, once the fragment is
     * attached.
     */
    private val fragmentAdapter: BaseFragmentAdapter by lazy {
        BaseFragmentAdapter(
            childFragmentManager, fragments,
            tabList
        )
    }

    companion object {
        fun getInstance(): ChooseCarFragment {
            val fragment = ChooseCarFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_choose_car
    }

    override fun initView() {
        tabList.add("新车")
        tabList.add("二手车")
        tabList.add("条件选车")
        tabList.add("浏览历史")

        fragments.add(NewCarFragment.getInstance())
        fragments.add(OldCarFragment.getInstance())
        fragments.add(TermChooseCarFragment.getInstance())
        fragments.add(CarsBrowseFragment.getInstance())

        requireView().findViewById<ViewPager>(R.id.mViewPager).adapter = fragmentAdapter

        // This must follow setting the adapter, because the tabs are built from the pager's
        // adapter.
        requireView().findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.mViewPager))
        TabLayoutHelper.setIndicatorWidthMargin(requireView().findViewById<TabLayout>(R.id.tablayout), 5.0f)
    }

    /**
     * Left empty: this fragment loads no data itself.
     */
    override fun lazyLoad() {

    }

}

/*
 * Pager adapter that serves a given list of fragments, with optional page titles.
 */
package com.pelvera.mycar.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class BaseFragmentAdapter : FragmentPagerAdapter {
    private var fragmentList:List<Fragment>?=null
    private var mTitles :List<String>?= null

    constructor(fm:FragmentManager,fragmentList:List<Fragment>):super(fm){
        this.fragmentList=fragmentList
    }

    constructor(fm: FragmentManager, fragmentList: List<Fragment>, mTitles: List<String>):super(fm) {
        this.mTitles=mTitles
        setFragments(fm,fragmentList, mTitles)
    }

    /**
     * Each listed fragment is removed from the manager, and the removal is executed at once before
     * the pager asks for pages, so the pager adds them again itself. commitAllowingStateLoss lets
     * this run even after state has been saved.
     */
    private fun setFragments(fm: FragmentManager, fragmentList: List<Fragment>, mTitles: List<String>) {
        this.mTitles = mTitles
        this.fragmentList = fragmentList // fragment 数据

        if (this.fragmentList != null) {
            val ft = fm.beginTransaction()
            for (f in this.fragmentList!!) {
                ft.remove(f)
            }
            ft.commitAllowingStateLoss()
            fm.executePendingTransactions()
        }
        notifyDataSetChanged()
    }

    /**
     * FragmentPagerAdapter calls this only when the manager has no fragment for the position; a
     * position past the list end throws.
     */
    override fun getItem(position: Int): Fragment {
        return fragmentList!![position]
    }

    override fun getCount(): Int {
        return fragmentList!!.size
    }

    /**
     * Without titles, every page title is an empty string.
     */
    override fun getPageTitle(position:Int): CharSequence {
        return if (mTitles != null) {
            mTitles!![position]
        } else ""
    }

}

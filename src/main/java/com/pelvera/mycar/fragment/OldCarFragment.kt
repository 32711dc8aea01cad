/*
 * Shows a paged, filterable list of second-hand cars and opens a detail screen when one is tapped.
 * The filter state (keyword, mileage, year type, price range) and the current page live in fields,
 * and every request passes all of them to the presenter, which answers through getSecondCarRsp.
 * Pull-to-refresh, the query button and each filter dropdown reset to page 1 and set isRefresh.
 * Load-more advances the page and sets isLoadMore, so the response handler knows whether to
 * replace or append and which spinner to stop. The presenter is attached when the fragment is
 * constructed and detached in onDestroy.
 */
package com.pelvera.mycar.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.pelvera.mycar.R
import com.pelvera.mycar.activity.NewCarInfoActivity
import com.pelvera.mycar.adapter.ChooseTypeAdapter
import com.pelvera.mycar.adapter.SecondCarAdapter
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.base.BaseFragment
import com.pelvera.mycar.bean.ChooseType
import com.pelvera.mycar.bean.SecondCarData
import com.pelvera.mycar.mvp.contract.OldCarContract
import com.pelvera.mycar.mvp.presenter.OldCarPresenter
import com.pelvera.mycar.view.SupportPopupWindow
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_old_car.*

class OldCarFragment : BaseFragment(), View.OnClickListener, OldCarContract.View {

    // isRefresh and isLoadMore are set together before each request and read by getSecondCarRsp;
    // every request made here sets exactly one of them, except lazyLoad, which leaves both as they
    // were.
    private var isRefresh: Boolean = false
    private var isLoadMore: Boolean = false
    // Handed to the adapter by reference; getSecondCarRsp changes it in place and then notifies
    // the adapter, so it must stay the same list object.
    private val secondCarList = ArrayList<SecondCarData.SecondCar>()
    // Created on first access in initView, where context!! throws if the fragment is not attached.
    private val adapter: SecondCarAdapter by lazy { SecondCarAdapter(context!!, secondCarList) }
    // Holds the options of whichever filter dropdown was opened last; each dropdown branch clears
    // and refills it before attaching chooseTypeAdapter, which shares this list.
    private val chooseList = ArrayList<ChooseType>()
    private val chooseTypeAdapter: ChooseTypeAdapter by lazy { ChooseTypeAdapter(context!!, chooseList) }
    private val presenter: OldCarPresenter
    // Filter values sent with every request; each starts empty, and the first option of its
    // dropdown sets it back to empty.
    private var keyword: String = ""
    private var mileage: String = ""
    private var yeartype: String = ""
    private var startPrice: String = ""
    private var endPrice: String = ""
    // 1-based page number; every new search resets it to 1, and only load-more raises it.
    private var page: Int = 1
    override fun getLayoutId(): Int {
        return R.layout.fragment_old_car
    }

    // The presenter is attached during construction so it is ready before initView or lazyLoad
    // run; detachView in onDestroy pairs with this.
    init {
        presenter = OldCarPresenter()
        presenter.attachView(this)
    }

    override fun initView() {
        tv_query.setOnClickListener(this)
        tv_price.setOnClickListener(this)
        tv_yeartype.setOnClickListener(this)
        tv_mileage.setOnClickListener(this)
        mRecyclerView.layoutManager = LinearLayoutManager(context!!)
        mRecyclerView.adapter = adapter
        // A browse is recorded only when a user account is present, but the detail activity opens
        // either way.
        adapter.setSecondCarClickListener(object : SecondCarAdapter.SecondCarListener {
            override fun onclick(position: Int, secondCar: SecondCarData.SecondCar) {
                if (BaseApplication.getInstance().userAccount != null)
                    presenter.saveCarBrowse(BaseApplication.getInstance().userAccount!!.id, secondCar.id)
                NewCarInfoActivity.startSecondCarInfoActivity(context!!,"secondCar",secondCar)
            }

        })
        // The page is raised before the request; if that page comes back empty, getSecondCarRsp
        // steps it back, so an empty page 3 leaves page at 2 and the next load-more asks for 3
        // again.
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                isLoadMore = true
                isRefresh = false
                presenter.getSecondCar(keyword, mileage, yeartype, startPrice, endPrice, page)
            }

            // A refresh restarts at page 1 but keeps every current filter value.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                isLoadMore = false
                isRefresh = true
                presenter.getSecondCar(keyword, mileage, yeartype, startPrice, endPrice, page)

            }

        })
    }

    // The first load uses the current filters and page; neither flag is set here, so the response
    // stops no spinner but still replaces the list because page is 1.
    override fun lazyLoad() {
        presenter.getSecondCar(keyword, mileage, yeartype, startPrice, endPrice, page)
    }

    // The keyword is read from the search box only when the query button is tapped; typing alone
    // sends nothing.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_query -> {
                keyword = et_search_car.text.toString()
                page = 1
                isLoadMore = false
                isRefresh = true
                presenter.getSecondCar(keyword, mileage, yeartype, startPrice, endPrice, page)
            }
            // Mileage dropdown: codes 2 to 6 set mileage to "1", "3", "5", "8" and "10", and code
            // 1 clears it.
            R.id.tv_mileage -> {
                chooseList.clear()
                chooseList.add(ChooseType("1", "不限"))
                chooseList.add(ChooseType("2", "1万公里内"))
                chooseList.add(ChooseType("3", "3万公里以内"))
                chooseList.add(ChooseType("4", "5万公里以内"))
                chooseList.add(ChooseType("5", "8万公里以内"))
                chooseList.add(ChooseType("6", "10万公里以内"))
                // A new dropdown view is inflated on every open, and the shared adapter is
                // attached to its RecyclerView after chooseList has been refilled.
                val dropView = LayoutInflater.from(context).inflate(R.layout.adapter_droplist, null)
                val droprecyclerView = dropView.findViewById<RecyclerView>(R.id.recyclerView)
                droprecyclerView.layoutManager = GridLayoutManager(context, 3)
                droprecyclerView.adapter = chooseTypeAdapter
                val pop = showPopupWindow(dropView)
                // Setting the listener replaces the one from any earlier dropdown, so a pick
                // changes only this filter; an unmatched code leaves mileage as it was but still
                // reloads page 1.
                chooseTypeAdapter.setChooseTypeListener(object : ChooseTypeAdapter.ChooseTypeListener {
                    override fun onChoose(type: ChooseType) {
                        if (TextUtils.equals("1", type.code))
                            mileage = ""
                        if (TextUtils.equals("2", type.code))
                            mileage = "1"
                        if (TextUtils.equals("3", type.code))
                            mileage = "3"
                        if (TextUtils.equals("4", type.code))
                            mileage = "5"
                        if (TextUtils.equals("5", type.code))
                            mileage = "8"
                        if (TextUtils.equals("6", type.code))
                            mileage = "10"
                        page = 1
                        isLoadMore = false
                        isRefresh = true
                        presenter.getSecondCar(keyword, mileage, yeartype, startPrice, endPrice, page)
                        pop.dismiss()
                    }

                })

            }
            // Year dropdown in a 4-column grid: codes 2, 3 and 4 set yeartype to "1", "3" and "5",
            // and code 1 clears it.
            R.id.tv_yeartype -> {
                chooseList.clear()
                chooseList.add(ChooseType("1", "不限"))
                chooseList.add(ChooseType("2", "1年以内"))
                chooseList.add(ChooseType("3", "3年以内"))
                chooseList.add(ChooseType("4", "5年以内"))
                val dropView = LayoutInflater.from(context).inflate(R.layout.adapter_droplist, null)
                val droprecyclerView = dropView.findViewById<RecyclerView>(R.id.recyclerView)
                droprecyclerView.layoutManager = GridLayoutManager(context, 4)
                droprecyclerView.adapter = chooseTypeAdapter
                val pop = showPopupWindow(dropView)
                chooseTypeAdapter.setChooseTypeListener(object : ChooseTypeAdapter.ChooseTypeListener {
                    override fun onChoose(type: ChooseType) {
                        if (TextUtils.equals("1", type.code))
                            yeartype = ""
                        if (TextUtils.equals("2", type.code))
                            yeartype = "1"
                        if (TextUtils.equals("3", type.code))
                            yeartype = "3"
                        if (TextUtils.equals("4", type.code))
                            yeartype = "5"
                        page = 1
                        isLoadMore = false
                        isRefresh = true
                        presenter.getSecondCar(keyword, mileage, yeartype, startPrice, endPrice, page)
                        pop.dismiss()
                    }

                })
            }
            // Price dropdown: codes 2 to 7 set both bounds, e.g. code "3" gives startPrice "8" and
            // endPrice "15"; code 8 sets only startPrice "100" with an empty endPrice, and code 1
            // clears both.
            R.id.tv_price -> {
                chooseList.clear()
                chooseList.add(ChooseType("1", "不限"))
                chooseList.add(ChooseType("2", "5-8万"))
                chooseList.add(ChooseType("3", "8-15万"))
                chooseList.add(ChooseType("4", "15-20万"))
                chooseList.add(ChooseType("5", "20-30万"))
                chooseList.add(ChooseType("6", "30-50万"))
                chooseList.add(ChooseType("7", "50-100万"))
                chooseList.add(ChooseType("8", "100万以上"))
                val dropView = LayoutInflater.from(context).inflate(R.layout.adapter_droplist, null)
                val droprecyclerView = dropView.findViewById<RecyclerView>(R.id.recyclerView)
                droprecyclerView.layoutManager = GridLayoutManager(context, 4)
                droprecyclerView.adapter = chooseTypeAdapter
                val pop = showPopupWindow(dropView)
                chooseTypeAdapter.setChooseTypeListener(object : ChooseTypeAdapter.ChooseTypeListener {
                    override fun onChoose(type: ChooseType) {
                        if (TextUtils.equals("1", type.code)){
                            startPrice = ""
                            endPrice = ""
                        }
                        if (TextUtils.equals("2", type.code)) {
                            startPrice = "5"
                            endPrice = "8"
                        }
                        if (TextUtils.equals("3", type.code)) {
                            startPrice = "8"
                            endPrice = "15"
                        }
                        if (TextUtils.equals("4", type.code)) {
                            startPrice = "15"
                            endPrice = "20"
                        }
                        if (TextUtils.equals("5", type.code)) {
                            startPrice = "20"
                            endPrice = "30"
                        }
                        if (TextUtils.equals("6", type.code)) {
                            startPrice = "30"
                            endPrice = "50"
                        }
                        if (TextUtils.equals("7", type.code)) {
                            startPrice = "50"
                            endPrice = "100"
                        }
                        if (TextUtils.equals("8", type.code)) {
                            startPrice = "100"
                            endPrice = ""
                        }
                        page = 1
                        isLoadMore = false
                        isRefresh = true
                        presenter.getSecondCar(keyword, mileage, yeartype, startPrice, endPrice, page)
                        pop.dismiss()
                    }

                })
            }
        }
    }

    // The flags set by the caller decide which spinner to stop; a refresh also ends a load-more
    // that it replaced. Page 1 replaces the list, and later pages append to it.
    override fun getSecondCarRsp(carList: ArrayList<SecondCarData.SecondCar>) {

        // Trace of an empty load-more: with page 1 shown and page 2 returning nothing, isLoadMore
        // stops the load-more spinner, the list is kept because page is 2, no-more-data is set,
        // page drops back to 1 and the existing rows remain.
        if (isRefresh)
            refreshLayout.finishRefresh()
        if (isLoadMore || isRefresh)
            refreshLayout.finishLoadMore()
        if (page == 1)
            secondCarList.clear()
        // An empty result marks no more data even after a refresh or filter change, not only after
        // load-more.
        if (carList.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData()
            if (page > 1) {
                page--
            }
        }
        secondCarList.addAll(carList)
        adapter.notifyDataSetChanged()
        // The empty view appears only when the whole list is empty, for example when a filter
        // returns nothing on page 1.
        if (secondCarList.isEmpty()) {
            ll_emptyView.visibility = View.VISIBLE
        } else {
            ll_emptyView.visibility = View.GONE
        }
    }

    // Pairs with attachView in init.
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    // The popup is sized to match its parent and dropped below ll_choose_type; it is returned so
    // the choice listener can dismiss it after a pick.
    private fun showPopupWindow(dropView: View): PopupWindow {
        val pop = SupportPopupWindow(dropView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        pop.isOutsideTouchable = true
        pop.showAsDropDown(ll_choose_type)
        return pop
    }


    companion object {

        /**
         * Builds the fragment with an empty argument bundle; the shown code reads no arguments.
         */
        fun getInstance(): OldCarFragment {
            val fragment = OldCarFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }


}

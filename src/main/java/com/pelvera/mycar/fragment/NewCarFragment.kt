/*
 * Shows a paged list of new cars that can be filtered by a search keyword, a size type and a price
 * range, with pull-to-refresh and load-more. Filter values live in fields. The query button,
 * either dropdown choice and a refresh each reset page to 1, set isRefresh and call
 * presenter.getNewCars with all five current values. The presenter answers through getNewCarRsp,
 * which stops the indicators, replaces or extends newCarList and toggles the empty view. Both
 * dropdowns share chooseList and chooseTypeAdapter, and each open refills them.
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
import com.pelvera.mycar.adapter.NewCarAdapter
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.base.BaseFragment
import com.pelvera.mycar.bean.ChooseType
import com.pelvera.mycar.bean.NewCarData
import com.pelvera.mycar.mvp.contract.NewCarContract
import com.pelvera.mycar.mvp.presenter.NewCarPresenter
import com.pelvera.mycar.view.SupportPopupWindow
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_new_car.*

class NewCarFragment : BaseFragment(), View.OnClickListener, NewCarContract.View {

    // getNewCarRsp reads these flags to choose which indicators to stop, so every request path
    // except lazyLoad sets them before calling the presenter.
    private var isLoadMore = false
    private var isRefresh = false
    // The adapter holds this same list object, so it is changed in place and then followed by
    // notifyDataSetChanged rather than replaced.
    private val newCarList = ArrayList<NewCarData.NewCar>()
    // Lazy because context only exists once the fragment is attached; context!! throws if this is
    // first touched while detached, and initView is the first access.
    private val adapter by lazy {
        NewCarAdapter(
            context!!,
            newCarList
        )
    }
    // Shared by the size-type and price dropdowns; opening either one clears it and refills it
    // with that dropdown's options.
    private val chooseList = ArrayList<ChooseType>()
    private val chooseTypeAdapter by lazy { ChooseTypeAdapter(context!!, chooseList) }
    // Only updated from the search box when tv_query is tapped, so typing alone does not change
    // later refresh or load-more requests.
    private var keyword = ""
    // Set blank when the first option is chosen, otherwise to a name taken from the chosen option.
    private var sizetype = ""//车型种类
    private var startPrice = ""
    private var endPrice = ""
    // One-based page number; load-more increments it first, and getNewCarRsp rolls it back when
    // that page comes back empty.
    private var page = 1
    private val presenter = NewCarPresenter()

    // Attached at construction, before any view exists; onDestroy detaches it.
    init {
        presenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_car
    }

    override fun initView() {
        tv_query.setOnClickListener(this)
        tv_price.setOnClickListener(this)
        tv_sizetype.setOnClickListener(this)
        mRecyclerView.layoutManager = LinearLayoutManager(context!!)
        mRecyclerView.adapter = adapter
        adapter.setNewCarClickListener(object : NewCarAdapter.NewCarClickListener {
            override fun onClick(position: Int, newCar: NewCarData.NewCar) {
                // The browse record is saved only for a logged-in user, but the detail screen
                // opens either way.
                if (BaseApplication.instance.userAccount != null) {
                    val userAccount = BaseApplication.instance.userAccount
                    presenter.saveCarBrowse(userAccount!!.id, newCar.id)
                }
                NewCarInfoActivity.startNewCarInfoActivity(context!!, "newCar", newCar)
            }
        })
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request; for example, if page 3 returns nothing,
                // getNewCarRsp sets page back to 2 so the next load-more asks for page 3 again.
                page++
                isLoadMore = true
                isRefresh = false
                presenter.getNewCars(keyword, sizetype, startPrice, endPrice, page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Starts over from page 1 with the filters already chosen; getNewCarRsp then
                // clears the old list.
                page = 1
                isLoadMore = false
                isRefresh = true
                presenter.getNewCars(keyword, sizetype, startPrice, endPrice, page)
            }

        })

    }

    override fun lazyLoad() {
        // First fetch uses whatever filters and page are current; the flags stay as they are, so
        // on a first load both are false and no indicator is stopped.
        presenter.getNewCars(keyword, sizetype, startPrice, endPrice, page)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_query -> {
                keyword = et_search_car.text.toString()
                page = 1
                isLoadMore = false
                isRefresh = true
                presenter.getNewCars(keyword, sizetype, startPrice, endPrice, page)
            }
            R.id.tv_sizetype -> {
                // The codes are plain position numbers; onChoose below checks them, so they have
                // to stay in step with these branches.
                chooseList.clear()
                chooseList.add(ChooseType("1", "全部"))
                chooseList.add(ChooseType("2", "SUV"))
                chooseList.add(ChooseType("3", "紧凑型车"))
                chooseList.add(ChooseType("4", "小型车"))
                chooseList.add(ChooseType("5", "中型车"))
                val dropView = LayoutInflater.from(context).inflate(R.layout.adapter_droplist, null)
                val recyclerView = dropView.findViewById<RecyclerView>(R.id.recyclerView)
                recyclerView.layoutManager = LinearLayoutManager(context)
                recyclerView.adapter = chooseTypeAdapter
                // The popup is shown before the listener is set, and every open swaps in a new
                // listener that holds this popup, so dismiss closes the one now showing.
                val popupWindow = showPopupWindow(dropView)
                chooseTypeAdapter.setChooseTypeListener(object : ChooseTypeAdapter.ChooseTypeListener {
                    override fun onChoose(type: ChooseType) {
                        if (TextUtils.equals("1", type.code)) {
                            sizetype = ""
                        } else {
                            // For codes 3 to 5 the last character of the name is cut off, so
                            // "紧凑型车" (length 4) becomes substring(0, 3) = "紧凑型"; "SUV" is sent
                            // whole.
                            if (TextUtils.equals("3", type.code) || TextUtils.equals("4", type.code) || TextUtils.equals("5", type.code)) {
                                sizetype = type.name.substring(0, type.name.length - 1)
                            } else {
                                sizetype = type.name
                            }
                        }
                        page = 1
                        isLoadMore = false
                        isRefresh = true
                        presenter.getNewCars(keyword, sizetype, startPrice, endPrice, page)
                        popupWindow.dismiss()
                    }

                })
            }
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
                val recyclerView = dropView.findViewById<RecyclerView>(R.id.recyclerView)
                // Four columns, so the eight price options fit in two rows.
                recyclerView.layoutManager = GridLayoutManager(context, 4)
                recyclerView.adapter = chooseTypeAdapter
                val popupWindow = showPopupWindow(dropView)
                chooseTypeAdapter.setChooseTypeListener(object : ChooseTypeAdapter.ChooseTypeListener {
                    override fun onChoose(type: ChooseType) {
                        // Each code sets both bounds as strings. Code 1 blanks both and code 8
                        // leaves only endPrice blank. A code with no branch leaves the previous
                        // range unchanged.
                        if (TextUtils.equals("1", type.code)) {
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
                        presenter.getNewCars(keyword, sizetype, startPrice, endPrice, page)
                        popupWindow.dismiss()
                    }

                })
            }
        }
    }

    // Handles both refresh and load-more replies, and uses isRefresh and isLoadMore to decide
    // which indicator to stop; a refresh also ends a load-more that it replaced.
    override fun getNewCarRsp(newCars: ArrayList<NewCarData.NewCar>) {
        if (isRefresh) {
            refreshLayout.finishRefresh()
        }
        if (isLoadMore || isRefresh) {
            refreshLayout.finishLoadMore()
        }
        // A page-1 reply, from a refresh, query or filter change, replaces the list instead of
        // adding to it.
        if (page == 1) {
            newCarList.clear()
        }
        // An empty reply marks the list as having no more data even on page 1, and it only
        // decrements page above 1, so page never drops below 1.
        if (newCars.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData()
            if (page > 1) {
                page--
            }
        }
        newCarList.addAll(newCars)
        adapter.notifyDataSetChanged()
        // Checks the merged list, not the reply, so an empty later page keeps the earlier items
        // visible and hides the empty view.
        if (newCarList.isEmpty()) {
            ll_emptyView.visibility = View.VISIBLE
        } else {
            ll_emptyView.visibility = View.GONE
        }
    }

    /**
     * popupwindow弹出下拉框
     * view 显示的内容view
     */
    private fun showPopupWindow(view: View): PopupWindow {
        // Full width and height, anchored below ll_choose_type, so the list drops down under the
        // filter bar.
        var popupWindow = SupportPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        popupWindow.isOutsideTouchable = true
        popupWindow.showAsDropDown(ll_choose_type)
        return popupWindow
    }

    companion object {

        fun getInstance(): NewCarFragment {
            val fragment = NewCarFragment()
            // The bundle is empty; arguments are set so the fragment can be recreated through its
            // no-argument constructor.
            val bundle = Bundle()

            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here pairs with attachView in init.
        presenter.detachView()
    }

}

/*
 * Shows a paged list of cars that can be narrowed by a typed keyword, a sort order, a size type, a
 * model year and a price range. The filter values live in fields, and every request passes all of
 * them plus the page number to the presenter. Results come back through getTermChooseCarRsp, which
 * replaces or appends to the list depending on the page. The four filter popups share one options
 * list and one options adapter, which each tap refills and rewires. The presenter is attached when
 * the fragment is constructed, initView wires the views, lazyLoad issues the first request, and
 * onDestroy detaches the presenter.
 */
package com.pelvera.mycar.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvera.mycar.R
import com.pelvera.mycar.activity.CarInfoDetailActivity
import com.pelvera.mycar.adapter.ChooseCarInfoAdapter
import com.pelvera.mycar.adapter.ChooseTypeAdapter
import com.pelvera.mycar.base.BaseFragment
import com.pelvera.mycar.bean.CarInfo
import com.pelvera.mycar.bean.ChooseType
import com.pelvera.mycar.bean.TermChooseCarInfoData
import com.pelvera.mycar.mvp.contract.TermChooseCarContract
import com.pelvera.mycar.mvp.presenter.TermChooseCarPresenter
import com.pelvera.mycar.view.SupportPopupWindow
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_term_choose_car.*

class TermChooseCarFragment : BaseFragment(), View.OnClickListener, TermChooseCarContract.View {

    // These flags are set before each request and read when the response arrives. For the first
    // request from lazyLoad, both are still false, so no indicator is stopped then.
    private var isRefresh = false
    private var isLoadMore = false
    // The adapter was built with this exact list, so the list is changed in place and the adapter
    // is then notified rather than given a new list.
    private val carInfoList = ArrayList<TermChooseCarInfoData.CarInfo>()
    // The adapter is created on first use, which is in initView, and context!! throws if that
    // happens before the fragment is attached.
    private val adapter by lazy { ChooseCarInfoAdapter(context!!, carInfoList) }
    // All four popups use this one list: each tap clears it and fills it with that popup's
    // options, so it only ever holds the options of the popup opened last.
    private val chooseList = ArrayList<ChooseType>()
    private val chooseTypeAdapter by lazy { ChooseTypeAdapter(context!!, chooseList) }

    // An empty string means no filter for keyword, sizetype, yeartype and the price bounds. The
    // code-"1" choices in the popups set these values back to empty.
    private var keyword = ""
    // Holds the parsed code of the chosen sort option and starts at 1, the first option.
    private var sort = 1
    private var sizetype = ""
    private var yeartype = ""
    private var startPrice = ""
    private var endPrice = ""
    // The page number starts at 1. It goes back to 1 on every new query, refresh or filter choice,
    // and goes up by one on each load-more.
    private var page = 1

    // The presenter is created and attached in init, before any view exists, and is paired with
    // detachView in onDestroy.
    private var presenter:TermChooseCarPresenter = TermChooseCarPresenter()

    companion object {
        // Returns a new fragment with an empty arguments bundle.
        fun getInstance() : TermChooseCarFragment {
            return TermChooseCarFragment().apply {
                arguments = Bundle()
            }
        }
    }

    init {
        presenter.attachView(this)
    }

    override fun initView() {
        mRecyclerView.layoutManager = LinearLayoutManager(context!!)
        mRecyclerView.adapter = adapter
        adapter.setCarInfoClickListener(object : ChooseCarInfoAdapter.CarInfoClickListener {
            override fun onClick(position: Int, carInfo: TermChooseCarInfoData.CarInfo) {
                // Copies the tapped list item into the CarInfo.Data.CarInfo shape that the detail
                // screen takes, turning the price into a String.
                var info = CarInfo.Data.CarInfo(carInfo.id,carInfo.name,carInfo.logo, carInfo.price.toString(),carInfo.yeartype,
                    carInfo.productionstate,carInfo.salestate,carInfo.sizetype)
                // Passes "TermChooseCar" as the source tag along with the copied car.
                CarInfoDetailActivity.startCarInfoDetailActivity(context!!,"TermChooseCar",info)
            }
        })
        // All five views share the onClick below, which branches on the view id.
        tv_query.setOnClickListener(this)
        tv_sort.setOnClickListener(this)
        tv_sizetype.setOnClickListener(this)
        tv_price_choose.setOnClickListener(this)
        tv_yeartype.setOnClickListener(this)

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is advanced before the request is sent. If that page comes back empty,
                // the response handler steps it back: for example, if page 3 is empty, page
                // returns to 2, so the next load-more asks for page 3 again.
                page++
                isLoadMore = true
                isRefresh = false
                presenter.getTermChooseCars(keyword,sort, sizetype, yeartype, startPrice, endPrice,page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A pull-to-refresh starts again from page 1 and keeps every current filter.
                page = 1
                isLoadMore = false
                isRefresh = true
                presenter.getTermChooseCars(keyword,sort, sizetype, yeartype, startPrice, endPrice,page)
            }

        })
    }

    override fun lazyLoad() {
        // The first request uses the defaults: empty keyword, sort 1, no size, year or price
        // filter, and page 1.
        presenter.getTermChooseCars(keyword,sort, sizetype, yeartype, startPrice, endPrice,page)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_term_choose_car
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_query ->{
                // The search box is read only here, so text that is typed but not submitted does
                // not affect later load-more requests. Submitting an empty box clears the keyword.
                keyword = et_search_car.text.toString()
                page = 1
                isLoadMore = false
                isRefresh = true
                presenter.getTermChooseCars(keyword,sort, sizetype, yeartype, startPrice, endPrice,page)
            }
            R.id.tv_sort ->{
                chooseList.clear()
                // The codes must be numeric because they are parsed with Integer.parseInt when an
                // option is chosen. A non-numeric code would throw NumberFormatException.
                chooseList.add(ChooseType("1","价格从高到低"))
                chooseList.add(ChooseType("2","价格从低到高"))
                // The view is inflated with no parent; its size comes from the full-size popup
                // made in showPopupWindow.
                val dropView = LayoutInflater.from(context).inflate(R.layout.adapter_droplist, null)
                val recyclerView = dropView.findViewById<RecyclerView>(R.id.recyclerView)
                recyclerView.layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
                // The same adapter instance moves to each new popup's RecyclerView, and the
                // listener set below replaces the one left by the previous popup.
                recyclerView.adapter = chooseTypeAdapter
                var window = showPopupWindow(dropView)
                // The listener captures this popup's window so that choosing an option closes the
                // popup it was chosen in.
                chooseTypeAdapter.setChooseTypeListener(object : ChooseTypeAdapter.ChooseTypeListener{
                    override fun onChoose(type: ChooseType) {
                        // For example, choosing the option with code "2" sets sort to 2.
                        sort = Integer.parseInt(type.code)
                        page = 1
                        isLoadMore = false
                        isRefresh = true
                        presenter.getTermChooseCars(keyword,sort, sizetype, yeartype, startPrice, endPrice,page)
                        window.dismiss()
                    }
                })
            }
            R.id.tv_sizetype ->{
                chooseList.clear()
                chooseList.add(ChooseType("1","全部"))
                chooseList.add(ChooseType("2","SUV"))
                chooseList.add(ChooseType("3","MPV"))
                chooseList.add(ChooseType("4","跑车"))
                chooseList.add(ChooseType("5","紧凑型车"))
                chooseList.add(ChooseType("6","小型车"))
                chooseList.add(ChooseType("7","中型车"))
                chooseList.add(ChooseType("8","皮卡"))
                val dropView = LayoutInflater.from(context).inflate(R.layout.adapter_droplist, null)
                val recyclerView = dropView.findViewById<RecyclerView>(R.id.recyclerView)
                // Four columns lay the eight size options out in two rows.
                recyclerView.layoutManager = GridLayoutManager(context,4)
                recyclerView.adapter = chooseTypeAdapter
                var window = showPopupWindow(dropView)
                chooseTypeAdapter.setChooseTypeListener(object : ChooseTypeAdapter.ChooseTypeListener{
                    override fun onChoose(type: ChooseType) {
                        // Code "1" clears the filter. Codes "5" to "7" send the name minus its
                        // last character, so "紧凑型车" becomes "紧凑型". Every other code sends the name
                        // unchanged.
                        if (TextUtils.equals("1",type.code)){
                            sizetype = ""
                        }else if (TextUtils.equals("5",type.code)||TextUtils.equals("6",type.code)||TextUtils.equals("7",type.code)){
                            // these names carry a trailing character that the size type filter leaves out
                            sizetype = type.name.substring(0,type.name.length-1)
                        }else{
                            sizetype = type.name
                        }
                        // Any new filter restarts paging and counts as a refresh, so the response
                        // replaces the list.
                        page = 1
                        isLoadMore = false
                        isRefresh = true
                        presenter.getTermChooseCars(keyword,sort, sizetype, yeartype, startPrice, endPrice,page)
                        window.dismiss()
                    }
                })
            }
            R.id.tv_price_choose ->{
                chooseList.clear()
                // Only the code of the chosen option is used; the bounds are set from it in the
                // checks below, and the label is never parsed.
                chooseList.add(ChooseType("1","不限"))
                chooseList.add(ChooseType("2","5-8万"))
                chooseList.add(ChooseType("3","8-15万"))
                chooseList.add(ChooseType("4","15-20万"))
                chooseList.add(ChooseType("5","20-30万"))
                chooseList.add(ChooseType("6","30-50万"))
                chooseList.add(ChooseType("7","50-100万"))
                chooseList.add(ChooseType("8","100万以上"))
                val dropView = LayoutInflater.from(context).inflate(R.layout.adapter_droplist, null)
                val recyclerView = dropView.findViewById<RecyclerView>(R.id.recyclerView)
                recyclerView.layoutManager = GridLayoutManager(context,4)
                recyclerView.adapter = chooseTypeAdapter
                var window = showPopupWindow(dropView)
                chooseTypeAdapter.setChooseTypeListener(object : ChooseTypeAdapter.ChooseTypeListener{
                    override fun onChoose(type: ChooseType) {
                        // The checks are independent ifs, and each of the codes "1" to "8" matches
                        // exactly one of them. A code outside that set would leave the previous
                        // range in place. For example, code "4" gives startPrice "15" and endPrice
                        // "20".
                        if (TextUtils.equals("1",type.code)){
                            startPrice = ""
                            endPrice = ""
                        }
                        if (TextUtils.equals("2",type.code)){
                            startPrice = "5"
                            endPrice = "8"
                        }
                        if (TextUtils.equals("3",type.code)){
                            startPrice = "8"
                            endPrice = "15"
                        }
                        if (TextUtils.equals("4",type.code)){
                            startPrice = "15"
                            endPrice = "20"
                        }
                        if (TextUtils.equals("5",type.code)){
                            startPrice = "20"
                            endPrice = "30"
                        }
                        if (TextUtils.equals("6",type.code)){
                            startPrice = "30"
                            endPrice = "50"
                        }
                        if (TextUtils.equals("7",type.code)){
                            startPrice = "50"
                            endPrice = "100"
                        }
                        // The last option sets only a lower bound. endPrice stays empty, so the
                        // range has no upper limit.
                        if (TextUtils.equals("8",type.code)){
                            startPrice = "100"
                            endPrice = ""
                        }
                        page = 1
                        isLoadMore = false
                        isRefresh = true
                        presenter.getTermChooseCars(keyword,sort, sizetype, yeartype, startPrice, endPrice,page)
                        window.dismiss()
                    }
                })
            }
            R.id.tv_yeartype ->{
                chooseList.clear()
                chooseList.add(ChooseType("1","不限"))
                // The year names are sent as the filter value itself, so choosing "2019" sets
                // yeartype to "2019".
                chooseList.add(ChooseType("2","2020"))
                chooseList.add(ChooseType("3","2019"))
                chooseList.add(ChooseType("4","2018"))
                val dropView = LayoutInflater.from(context).inflate(R.layout.adapter_droplist, null)
                val recyclerView = dropView.findViewById<RecyclerView>(R.id.recyclerView)
                recyclerView.layoutManager = GridLayoutManager(context,4,RecyclerView.VERTICAL,false)
                recyclerView.adapter = chooseTypeAdapter
                var window = showPopupWindow(dropView)
                chooseTypeAdapter.setChooseTypeListener(object : ChooseTypeAdapter.ChooseTypeListener{
                    override fun onChoose(type: ChooseType) {
                        // Code "1" clears the year filter; any other option sends its name as the
                        // year.
                        if (TextUtils.equals("1",type.code)){
                            yeartype = ""
                        }else{
                            yeartype = type.name
                        }
                        page = 1
                        isLoadMore = false
                        isRefresh = true
                        presenter.getTermChooseCars(keyword,sort, sizetype, yeartype, startPrice, endPrice,page)
                        window.dismiss()
                    }
                })
            }
        }
    }

    // Opens a full-size popup anchored just below ll_choose_type and returns it so the option
    // listener can dismiss it.
    private fun showPopupWindow(view: View) : PopupWindow {
        var window = SupportPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // With outside touches enabled, tapping outside the popup content can dismiss it without
        // any option being chosen. In that case no filter changes.
        window.isOutsideTouchable = true
        window.showAsDropDown(ll_choose_type)
        return window
    }

    private fun setBackgroundAlpha(bgAlpha:Float) {
        var lp = activity!!.window.attributes
        lp.alpha = bgAlpha
        activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity!!.window.attributes = lp
    }

    // Runs for every query. The two flags say which refresh indicator to stop (a refresh also
    // ends a load-more that it replaced), and page says whether to replace or append. An empty
    // later page means no more data.
    override fun getTermChooseCarRsp(carInfos: ArrayList<TermChooseCarInfoData.CarInfo>) {
        if (isRefresh) {
            refreshLayout.finishRefresh()
        }
        if (isLoadMore || isRefresh) {
            refreshLayout.finishLoadMore()
        }
        // Page 1 covers the first load, a refresh, a query and any filter choice, so all of these
        // replace the list rather than add to it.
        if (page == 1) {
            carInfoList.clear()
        }
        // An empty first page also reaches this branch: it marks load-more as finished with no
        // more data, and then the empty view is shown below.
        if (carInfos.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData()
            if (page > 1) {
                page--
            }
        }
        carInfoList.addAll(carInfos)
        adapter.notifyDataSetChanged()
        // The empty view depends on the whole list, not on this batch, so an empty later page
        // leaves the cars already shown on screen.
        if (carInfoList.isEmpty()) {
            ll_emptyView.visibility = View.VISIBLE
        } else {
            ll_emptyView.visibility = View.GONE
        }
    }

    // Pairs with the attachView call made in init.
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}

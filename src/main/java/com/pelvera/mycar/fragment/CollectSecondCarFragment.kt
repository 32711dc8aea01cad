package com.pelvera.mycar.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvera.mycar.R
import com.pelvera.mycar.activity.NewCarInfoActivity
import com.pelvera.mycar.adapter.SecondCarAdapter
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.base.BaseFragment
import com.pelvera.mycar.base.showToast
import com.pelvera.mycar.bean.SecondCarData
import com.pelvera.mycar.eventbus.CollectSecondCarBean
import com.pelvera.mycar.mvp.contract.CollectSecondCarContract
import com.pelvera.mycar.mvp.presenter.CollectSecondCarPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_collect_second_car.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CollectSecondCarFragment : BaseFragment(), View.OnClickListener, CollectSecondCarContract.View
{
    private var presenter = CollectSecondCarPresenter()
    // Built on first access and holds secondCarList itself, so rows change only when that list is
    // edited in place and notifyDataSetChanged is called. context!! throws if the first access
    // happens while the fragment is detached.
    private val adapter by lazy { SecondCarAdapter(context!!, secondCarList) }
    private var secondCarList = ArrayList<SecondCarData.SecondCar>()
    private var isLoadMore = false
    // The refresh and load-more handlers and the event handler always set these two flags
    // together, one true and one false. That way the response closes only the spinner that was
    // started.
    private var isRefresh = false
    private var type = ""

    // The next page to request, starting at 1.
    private var page = 1

    init
    {
        // The presenter gets its view as soon as the fragment is constructed, before initView can
        // trigger any request. onDestroy detaches it again.
        presenter.attachView(this)
    }

    companion object
    {
        fun getInstance(type:String) = CollectSecondCarFragment().apply {
            // type also goes into the arguments, so a fragment the system recreates keeps it.
            arguments = Bundle().apply { putString("type", type) }
            this.type = type
        }
    }

    override fun onClick(v: View) {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_collect_second_car
    }

    override fun initView() {
        // Takes the type saved by getInstance and keeps the field's current value if the key is
        // absent.
        type = requireArguments().getString("type", type)
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        requireView().mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        requireView().mRecyclerView.adapter = adapter

        adapter.setSecondCarClickListener(object : SecondCarAdapter.SecondCarListener {
            override fun onclick(position: Int, secondCar: SecondCarData.SecondCar) {
                NewCarInfoActivity.startSecondCarInfoActivity(requireContext(),"secondCar",secondCar)
            }
        })
        // The refresh and load-more listeners are attached only when an account exists. Without
        // one, the layout never starts a request and only lazyLoad's empty view and toast appear.
        if (BaseApplication.instance.userAccount != null) {
            requireView().refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    isLoadMore = true
                    isRefresh = false
                    // Advanced before the request is sent; an empty reply moves it back.
                    page++
                    lazyLoad()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    isRefresh = true
                    isLoadMore = false
                    page = 1
                    lazyLoad()
                }
            })
        }
    }

    override fun lazyLoad()
    {
        // Without an account it shows the empty view and a toast and skips the request.
        if (BaseApplication.instance.userAccount==null)
        {
            requireView().ll_emptyView.visibility = View.VISIBLE
            showToast("请先登录")
            return
        }
        presenter.getCollectSecondCars(BaseApplication.instance.userAccount!!.id,page,type)
    }

    override fun getCollectSecondCarRsp(secondCars: ArrayList<SecondCarData.SecondCar>) {
        if (isRefresh) {
            requireView().refreshLayout.finishRefresh()
        }
        if (isLoadMore) {
            requireView().refreshLayout.finishLoadMore()
        }
        // Page 1 starts a fresh result set, so earlier rows are cleared first. Example: a refresh
        // returns nothing, the list ends empty, and the empty view is shown.
        if (page == 1) {
            secondCarList.clear()
        }
        if (secondCars.isEmpty()) {
            requireView().refreshLayout.finishLoadMoreWithNoMoreData()
            // Example: a load-more for page 4 returns no cars, so page goes back to 3. The next
            // load-more then asks for page 4 again, and no-more-data is signalled.
            if (page > 1) {
                page--
            }
        }

        secondCarList.addAll(secondCars)
        adapter.notifyDataSetChanged()
        // The empty view follows the whole list, not this reply. An empty later page therefore
        // leaves earlier rows visible.
        if (secondCarList.isEmpty()) {
            requireView().ll_emptyView.visibility = View.VISIBLE
        } else {
            requireView().ll_emptyView.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(collectSecondCarBean: CollectSecondCarBean) {
        // Runs as a page-1 refresh, so the reply clears the list and calls finishRefresh.
        // userAccount!! throws if no account is set when the event arrives.
        page = 1
        isLoadMore = false
        isRefresh = true

        presenter.getCollectSecondCars(BaseApplication.instance.userAccount!!.id, page,type)
    }

    // Unregisters from EventBus and drops the presenter's view, so neither events nor responses
    // reach this fragment afterwards.
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        presenter.detachView()
    }


}

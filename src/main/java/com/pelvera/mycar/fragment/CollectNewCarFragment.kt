/*
 * Lists second-hand car entries from CollectSecondCarPresenter for the logged-in account and a
 * type string, one page at a time, in a RecyclerView inside a refresh layout. Refresh and
 * load-more gestures set page and the isRefresh/isLoadMore pair, then call lazyLoad;
 * getCollectSecondCarRsp reads the same state to close the right spinner and to replace or extend
 * secondCarList. A CollectSecondCarBean on EventBus forces a page-1 reload. Tapping a row opens
 * NewCarInfoActivity with that car.
 */
package com.pelvera.mycar.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvera.mycar.R
import com.pelvera.mycar.activity.NewCarInfoActivity
import com.pelvera.mycar.adapter.NewCarAdapter
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.base.BaseFragment
import com.pelvera.mycar.base.showToast
import com.pelvera.mycar.bean.NewCarData
import com.pelvera.mycar.eventbus.CollectNewCarBean
import com.pelvera.mycar.mvp.contract.CollectNewCarContract
import com.pelvera.mycar.mvp.presenter.CollectNewCarPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_collect_new_car.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CollectNewCarFragment : BaseFragment(), View.OnClickListener, CollectNewCarContract.View
{

    private var presenter = CollectNewCarPresenter()
    private val adapter by lazy { NewCarAdapter(context!!, newCarList) }
    private var newCarList = ArrayList<NewCarData.NewCar>()
    private var page = 1
    private var isLoadMore = false
    private var isRefresh = false

    private var type = ""

    init
    {
        presenter.attachView(this)
    }

    companion object
    {
        fun getInstance(type:String) = CollectNewCarFragment().apply {
            // type also goes into the arguments, so a fragment the system recreates keeps it.
            arguments = Bundle().apply { putString("type", type) }
            this.type = type
        }
    }

    override fun onClick(v: View) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_collect_new_car
    }

    override fun initView() {
        type = requireArguments().getString("type", type)
        EventBus.getDefault().register(this)
        requireView().mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        requireView().mRecyclerView.adapter = adapter

        adapter.setNewCarClickListener(object : NewCarAdapter.NewCarClickListener {
            override fun onClick(position: Int, newCar: NewCarData.NewCar) {
                NewCarInfoActivity.startNewCarInfoActivity(requireContext(),"newCar",newCar)
            }
        })
        if (BaseApplication.instance.userAccount != null) {
            requireView().refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    isLoadMore = true
                    isRefresh = false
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
        if (BaseApplication.instance.userAccount==null)
        {
            requireView().ll_emptyView.visibility = View.VISIBLE
            showToast("请先登录")
            return
        }
        presenter.getCollectNewCars(BaseApplication.instance.userAccount!!.id,page,type)
    }

    override fun getCollectNewCarRsp(newCars: ArrayList<NewCarData.NewCar>) {
        if (isRefresh) {
            requireView().refreshLayout.finishRefresh()
        }
        if (isLoadMore) {
            requireView().refreshLayout.finishLoadMore()
        }
        if (page == 1) {
            newCarList.clear()
        }
        if (newCars.isEmpty()) {
            requireView().refreshLayout.finishLoadMoreWithNoMoreData()
            if (page > 1) {
                page--
            }
        }

        newCarList.addAll(newCars)
        adapter.notifyDataSetChanged()
        if (newCarList.isEmpty()) {
            requireView().ll_emptyView.visibility = View.VISIBLE
        } else {
            requireView().ll_emptyView.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(collectNewCarBean: CollectNewCarBean) {
        page = 1
        isLoadMore = false
        isRefresh = true
        presenter.getCollectNewCars(BaseApplication.instance.userAccount!!.id, page,type)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        presenter.detachView()
    }
}

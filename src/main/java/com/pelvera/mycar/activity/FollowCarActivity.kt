/*
 * Shows the cars the user follows as a paged list with pull-to-refresh and load-more. Every load
 * goes through FollowCarPresenter with the current page, and results come back in getFollowCarRsp.
 * That method uses the isRefresh and isLoadMore flags, set before the request, to stop the right
 * indicator. It uses page 1 to decide whether to replace the list or append to it. A FollowCarBean
 * event on the bus reloads from page 1, and tapping a row opens that car's detail screen.
 */
package com.pelvera.mycar.activity

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.pelvera.mycar.adapter.FollowCarAdapter
import com.pelvera.mycar.base.BaseActivity
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.bean.CarInfo
import com.pelvera.mycar.bean.FollowCarsData.FollowCars
import com.pelvera.mycar.eventbus.FollowCarBean
import com.pelvera.mycar.mvp.contract.FollowCarContract
import com.pelvera.mycar.mvp.presenter.FollowCarPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.pelvera.mycar.R
import kotlinx.android.synthetic.main.activity_follow_car.*

/**
 * 关注车型
 */
class FollowCarActivity : BaseActivity() ,FollowCarContract.View{

    // Set by whichever trigger started the request, so the response stops only that trigger's
    // indicator.
    private var isRefresh: Boolean = false
    private var isLoadMore: Boolean = false
    private val REQUEST_RESULT_CODE = 10000

    private val followCarList: ArrayList<FollowCars> = ArrayList()
    private val adapter by lazy { FollowCarAdapter(this, followCarList) }

    // Attached when the activity is constructed and detached in onDestroy.
    private val presenter = FollowCarPresenter().apply { attachView(this@FollowCarActivity) }
    private var page: Int = 1

    override fun getFollowCarRsp(carList: ArrayList<FollowCars>) {
        if (isRefresh) {
            refreshLayout.finishRefresh()
        }
        if (isLoadMore) {
            refreshLayout.finishLoadMore()
        }
        // Page 1 means a fresh load, so old rows are replaced rather than appended to.
        if (page == 1) {
            followCarList.clear()
        }

        // An empty page ends load-more and steps page back, so the next load-more asks for the
        // same page again. For example, if page 3 is empty, page becomes 2 and the next load-more
        // requests 3.
        if (carList.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData()
            if (page > 1) {
                page -= 1
            }
        }

        followCarList.addAll(carList)
        adapter.notifyDataSetChanged()

        if (followCarList.isEmpty()) {
            ll_emptyView.visibility = View.VISIBLE
        } else {
            ll_emptyView.visibility = View.GONE
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_follow_car
    }

    override fun onClick(v: View) {

    }

    override fun initData() {
        setTitleContent("关注车型")

    }

    override fun initView() {
        EventBus.getDefault().register(this)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapter
        adapter.setFollowCarClickListener(object : FollowCarAdapter.FollowCarClickListener {
            override fun onClick(position: Int, followCar: FollowCars) {

                // Copies the followed car's fields into a CarInfo for the detail screen, using
                // carId as the id.
                val carInfo = CarInfo.Data.CarInfo(
                    id = followCar.carId,
                    name = followCar.name,
                    logo = followCar.logo,
                    price = followCar.price,
                    yeartype = followCar.yeartype,
                    productionstate = followCar.productionstate,
                    salestate = followCar.salestate,
                    sizetype = followCar.sizetype
                )
                CarInfoDetailActivity.startCarInfoDetailActivity(this@FollowCarActivity,"FollowCar",carInfo)

            }
        })

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page advances before the request; getFollowCarRsp steps it back if the page
                // comes back empty.
                page += 1
                isLoadMore = true
                isRefresh = false
                presenter.getFollowCarList(
                    BaseApplication.getInstance().userAccount!!.id.toString(),
                    page
                )
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                isLoadMore = false
                isRefresh = true
                presenter.getFollowCarList(
                    BaseApplication.getInstance().userAccount!!.id.toString(),
                    page
                )
            }

        })
        presenter.getFollowCarList(
            BaseApplication.getInstance().userAccount!!.id.toString(),
            page
        )

    }

    // ThreadMode.MAIN delivers this on the main thread, and the event is handled like a
    // pull-to-refresh.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(followCarBean: FollowCarBean) {
        page = 1
        isLoadMore = false
        isRefresh = true
        presenter.getFollowCarList(
            BaseApplication.getInstance().userAccount!!.id.toString(),
            page
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
        presenter.detachView()
    }
}

/*
 * Shows a paged list of hot news backed by hotNewsList. Pull-to-refresh and load-more set page and
 * the two mode flags before calling lazyLoad, which requests rows at an offset from the presenter.
 * The reply arrives in getHotNews2Rsp, which closes the active gesture, replaces or extends the
 * list and shows or hides the empty view. A tapped row is saved to browse history when a user is
 * logged in and then opened in the detail screen; the presenter is bound at construction and
 * unbound in onDestroy.
 */
package com.pelvera.mycar.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelvera.mycar.R
import com.pelvera.mycar.activity.NewsInfo2Activity
import com.pelvera.mycar.adapter.HotNewsAdapter
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.base.BaseFragment
import com.pelvera.mycar.bean.HotNewsData2
import com.pelvera.mycar.mvp.contract.HotNewsContract
import com.pelvera.mycar.mvp.presenter.HotNewsPresenter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 热点资讯 Fragment
 */
class HotNewsFragment : BaseFragment(), HotNewsContract.View {

    //presenter 用来请求数据
    private var presenter = HotNewsPresenter()
    //初始化列表的数据
    private val hotNewsList = ArrayList<HotNewsData2.HotNewsBase2.HotNews2>()
    //初始化page用来记录数据分页
    private var page = 1
    //是否处于加载更多时期
    private var isLoadMore = false
    //是否处于刷新时期
    private var isRefresh = false
    //RecyclerView的adapter
    private val adapter: HotNewsAdapter by lazy {
        // Shares the hotNewsList object, so the screen updates only after notifyDataSetChanged.
        HotNewsAdapter(context!!, hotNewsList)
    }

    companion object {
        fun getInstance(): HotNewsFragment{
            // Creates a new instance whose arguments are an empty Bundle.
            return with(HotNewsFragment()){
                arguments = Bundle()
                this
            }
        }
    }

    init {
        presenter.attachView(this)
    }

    override fun initView() {
        //热点资讯的列表采用的是RecycleView ,所以需要在这指定它的样式和适配器
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        //用户账号必须是在登录的状态下才能刷新
        if (BaseApplication.getInstance().userAccount != null) {
            //设置了smartRefreshLayout 的监听器，同时实现了它的刷新和加载
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshLoadMoreListener(
                object : OnRefreshLoadMoreListener {
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        // The next page is chosen before the request, and the flags mark which
                        // gesture getHotNews2Rsp must close.
                        page++
                        isLoadMore = true
                        isRefresh = false
                        lazyLoad()
                    }

                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        // Resetting to page 1 makes the reply replace the current rows.
                        page = 1
                        isLoadMore = false
                        isRefresh = true
                        lazyLoad()
                    }
                }
            )
        }

        adapter.setHotNewsClickListener(object : HotNewsAdapter.HotNewsClickListener {
            //当点击了一条id后，保存浏览历史并跳转到细则页面
            override fun onClick(position: Int, news: HotNewsData2.HotNewsBase2.HotNews2) {
                if (BaseApplication.getInstance().userAccount != null) {
                    presenter.savaNewsBrowse(BaseApplication.getInstance().userAccount!!.id, news)
                }
                NewsInfo2Activity.startNewInfo2Activity(context!!, "news", news)
            }
        })
    }

    //需要实现的方法，用来懒加载数据
    override fun lazyLoad() {
        // Offsets step by 10 rows per page: page 1 gives 0, and page 4 gives 30.
        presenter.getHotNews2((page - 1) * 10)
    }
    //获取数据后的回调方法
    override fun getHotNews2Rsp(hotNews2: ArrayList<HotNewsData2.HotNewsBase2.HotNews2>) {
        if (isRefresh) {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
        if (isLoadMore) {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        }
        // Clearing happens before the append, so a refresh shows only the new rows.
        if (page == 1) {
            hotNewsList.clear()
        }
        // No rows means the end is reached. Page is stepped back so that a later load-more asks
        // for the same offset instead of skipping one; a failed page 3 leaves page at 2.
        if (hotNews2.isEmpty()) {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            if (page > 1)
                page--
        }

        hotNewsList.addAll(hotNews2)
        adapter.notifyDataSetChanged()
        // Looks at the whole list after the append, so an empty load-more reply keeps the existing
        // rows visible.
        if (hotNewsList.isEmpty()) {
            view!!.findViewById<View>(R.id.ll_emptyView).visibility = View.VISIBLE
        } else {
            view!!.findViewById<View>(R.id.ll_emptyView).visibility = View.GONE
        }
    }
    //销毁时绑定的presenter也要销毁
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_hot_news
    }

}

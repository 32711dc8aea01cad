/*
 * Shows a paged list of news items for the logged-in account, fetched by NewsBrowsePresenter and
 * drawn by HotNewsAdapter from the shared hotNewsList. The refresh and load-more listeners set
 * page and the isRefresh/isLoadMore flags, then call lazyLoad, which requests that page.
 * getNewsBrowseRsp later reads the same fields to stop the matching spinner and to choose between
 * replacing and appending. The presenter is attached at construction and detached in onDestroy.
 */
package com.pelvera.mycar.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.pelvera.mycar.R
import com.pelvera.mycar.activity.NewsInfo2Activity
import com.pelvera.mycar.adapter.HotNewsAdapter
import com.pelvera.mycar.base.BaseApplication
import com.pelvera.mycar.base.BaseFragment
import com.pelvera.mycar.base.showToast
import com.pelvera.mycar.bean.HotNewsData2
import com.pelvera.mycar.mvp.contract.NewsBrowseContract
import com.pelvera.mycar.mvp.presenter.NewsBrowsePresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_news_browse.*

class NewsBrowseFragment : BaseFragment(), NewsBrowseContract.View {
    companion object {
        fun getInstance(): NewsBrowseFragment {
            val newsBrowseFragment = NewsBrowseFragment()
            val bundle = Bundle()
            newsBrowseFragment.arguments = bundle
            return newsBrowseFragment
        }
    }

    private var isLoadMore: Boolean = false
    private var isRefresh: Boolean = false

    private val hotNewsList = ArrayList<HotNewsData2.HotNewsBase2.HotNews2>()
    // Built on first access, so context must be non-null by then; the adapter holds the same list
    // object that getNewsBrowseRsp changes in place.
    private val adapter by lazy { HotNewsAdapter(context!!, hotNewsList) }
    private var page = 1
    private lateinit var presenter: NewsBrowsePresenter
    override fun getLayoutId() = R.layout.fragment_news_browse

    init {
        presenter = NewsBrowsePresenter()
        presenter.attachView(this)
    }

    override fun initView() {
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = adapter
        // Refresh and load-more callbacks are registered only if an account exists when the view
        // is built.
        if (BaseApplication.getInstance().userAccount != null) {
            refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    page++
                    isLoadMore = true
                    isRefresh = false
                    lazyLoad()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    page = 1
                    isLoadMore = false
                    isRefresh = true
                    lazyLoad()
                }

            })
        }
        adapter.setHotNewsClickListener(object : HotNewsAdapter.HotNewsClickListener {
            override fun onClick(position: Int, news: HotNewsData2.HotNewsBase2.HotNews2) {
                NewsInfo2Activity.startNewInfo2Activity(context!!, "news", news)
            }
        })
    }

    // With no account it shows a toast and sends no request; otherwise it asks for the current
    // page, passing the account id as a string.
    override fun lazyLoad() {
        if (BaseApplication.getInstance().userAccount == null) {
            showToast("请先登录")
            return
        }
        presenter.getNewsBrowse(BaseApplication.getInstance().userAccount!!.id.toString(), page)
    }

    override fun getNewsBrowseRsp(hotNews: ArrayList<HotNewsData2.HotNewsBase2.HotNews2>) {
        if (isRefresh)
            refreshLayout.finishRefresh()
        if (isLoadMore)
            refreshLayout.finishLoadMore()
        if (page == 1)
            hotNewsList.clear()
        // An empty page ends paging and undoes the increment: load-more moving page from 2 to 3
        // that returns nothing leaves page at 2, so a later load-more asks for 3 again.
        if (hotNews.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData()
            if (page > 1)
                page--
        }
        hotNewsList.addAll(hotNews)
        adapter.notifyDataSetChanged()
        // The placeholder depends on the whole list, not only this response.
        if (hotNewsList.isEmpty()) ll_emptyView.visibility = View.VISIBLE
        else ll_emptyView.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

}

/*
 * Shows a paged news list from NewsPresenter in NewsAdapter, with refresh and load-more changing
 * page before requesting it. getNews reads page and the isRefresh/isLoadMore flags to stop the
 * matching spinner and to replace or append items in newses, which the adapter shares. Tapping an
 * item asks the presenter for its detail. The reply arrives in getNewsDetail, which repackages it
 * as a HotNews2 and opens NewsInfo2Activity.
 */
package com.pelvera.mycar.fragment

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.pelvera.mycar.R
import com.pelvera.mycar.activity.NewsInfo2Activity
import com.pelvera.mycar.adapter.NewsAdapter
import com.pelvera.mycar.base.BaseFragment
import com.pelvera.mycar.bean.HotNewsData2
import com.pelvera.mycar.bean.NewListData
import com.pelvera.mycar.bean.NewsData
import com.pelvera.mycar.mvp.contract.NewsContract
import com.pelvera.mycar.mvp.presenter.NewsPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.fragment_news.*

class NewsFragment : BaseFragment(), NewsContract.View {
    companion object {
        fun getInstance(): NewsFragment {
            val newsFragment = NewsFragment()
            val bundle = Bundle()
            newsFragment.arguments = bundle
            return newsFragment
        }
    }

    private var page = 1
    private val newses = ArrayList<NewsData.News>()
    // Built on first access in initView, which requires a non-null context at that point.
    private val adapter by lazy { NewsAdapter(context!!, newses) }
    private var isLoadMore: Boolean = false
    private var isRefresh: Boolean = false
    private lateinit var presenter: NewsPresenter

    override fun getLayoutId() = R.layout.fragment_news

    init {
        presenter = NewsPresenter()
        presenter.attachView(this)
    }

    override fun initView() {
        mRecyclerView.layoutManager = LinearLayoutManager(context!!)
        mRecyclerView.adapter = adapter
        adapter.setNewsClickListener(object : NewsAdapter.NewsClickListener {
            override fun onClick(position: Int, news: NewsData.News) {
                // Nothing opens here; the detail screen opens only when the presenter calls
                // getNewsDetail.
                presenter.getNewsDetail(news.description,news.url)
            }
        })
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                isLoadMore = true
                isRefresh = false
                presenter.getNews(page)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                isLoadMore = false
                isRefresh = true
                presenter.getNews(page)
            }

        })
    }

    // Requests whatever page currently holds, which is 1 before any paging.
    override fun lazyLoad() {
        presenter.getNews(page)
    }

    override fun getNews(newsList: ArrayList<NewsData.News>) {
        if (isRefresh)
            refreshLayout.finishRefresh()
        if (isLoadMore)
            refreshLayout.finishLoadMore()
        if (page == 1)
            newses.clear()
        // An empty result ends paging and undoes the increment, so an empty page 4 sets page back
        // to 3.
        if (newsList.isEmpty()) {
            refreshLayout.finishLoadMoreWithNoMoreData()
            if (page > 1)
                page--
        }
        newses.addAll(newsList)
        adapter.notifyDataSetChanged()
    }

    override fun getNewsDetail(description: String,newList: NewListData.NewList) {
        // Fields that NewList lacks are filled with empty strings, and the arguments are
        // positional, so their order must match HotNews2's constructor.
        val news = HotNewsData2.HotNewsBase2.HotNews2(newList.title, newList.ctime,description,"",newList.picture,newList.content,"","")
        NewsInfo2Activity.startNewInfo2Activity(context!!, "cars", news)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
}

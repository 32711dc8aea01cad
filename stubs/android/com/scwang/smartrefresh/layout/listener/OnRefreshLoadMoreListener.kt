// Stand-in for SmartRefreshLayout 1.x's listener.OnRefreshLoadMoreListener (not served): a served
// 2.x OnRefreshLoadMoreListener whose callbacks receive the layout as the 1.x RefreshLayout.
package com.scwang.smartrefresh.layout.listener

import com.scwang.smartrefresh.layout.api.RefreshLayout

interface OnRefreshLoadMoreListener : OnRefreshListener,
    com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {
    fun onLoadMore(refreshLayout: RefreshLayout)

    override fun onLoadMore(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) =
        onLoadMore(refreshLayout as RefreshLayout)
}

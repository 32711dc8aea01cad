// Stand-in for SmartRefreshLayout 1.x's listener.OnRefreshListener (not served): a served 2.x
// OnRefreshListener whose callback receives the layout as the 1.x RefreshLayout.
package com.scwang.smartrefresh.layout.listener

import com.scwang.smartrefresh.layout.api.RefreshLayout

interface OnRefreshListener : com.scwang.smart.refresh.layout.listener.OnRefreshListener {
    fun onRefresh(refreshLayout: RefreshLayout)

    override fun onRefresh(refreshLayout: com.scwang.smart.refresh.layout.api.RefreshLayout) =
        onRefresh(refreshLayout as RefreshLayout)
}

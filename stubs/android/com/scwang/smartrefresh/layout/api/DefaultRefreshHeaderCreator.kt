// Stand-in for SmartRefreshLayout 1.x's api.DefaultRefreshHeaderCreator (not served): makes the
// default header; SmartRefreshLayout.setDefaultRefreshHeaderCreator hands it on to 2.x.
package com.scwang.smartrefresh.layout.api

import android.content.Context

interface DefaultRefreshHeaderCreator {
    fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader
}

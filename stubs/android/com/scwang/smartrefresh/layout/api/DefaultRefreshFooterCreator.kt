// Stand-in for SmartRefreshLayout 1.x's api.DefaultRefreshFooterCreator (not served): makes the
// default footer; SmartRefreshLayout.setDefaultRefreshFooterCreator hands it on to 2.x.
package com.scwang.smartrefresh.layout.api

import android.content.Context

interface DefaultRefreshFooterCreator {
    fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter
}

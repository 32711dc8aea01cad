// Stand-in for SmartRefreshLayout 1.x's api.RefreshFooter (not served): the served 2.x
// RefreshFooter under the 1.x name.
package com.scwang.smartrefresh.layout.api

interface RefreshFooter : com.scwang.smart.refresh.layout.api.RefreshFooter

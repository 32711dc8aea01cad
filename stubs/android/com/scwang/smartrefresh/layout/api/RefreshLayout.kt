// Stand-in for SmartRefreshLayout 1.x's api.RefreshLayout (not served): the served 2.x
// RefreshLayout under the 1.x name.
package com.scwang.smartrefresh.layout.api

interface RefreshLayout : com.scwang.smart.refresh.layout.api.RefreshLayout

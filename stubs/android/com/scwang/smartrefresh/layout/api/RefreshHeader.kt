// Stand-in for SmartRefreshLayout 1.x's api.RefreshHeader (not served): the served 2.x
// RefreshHeader under the 1.x name.
package com.scwang.smartrefresh.layout.api

interface RefreshHeader : com.scwang.smart.refresh.layout.api.RefreshHeader

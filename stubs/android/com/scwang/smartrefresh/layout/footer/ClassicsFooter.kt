// Stand-in for SmartRefreshLayout 1.x's footer.ClassicsFooter (not served): the served 2.x
// ClassicsFooter under the 1.x name.
package com.scwang.smartrefresh.layout.footer

import android.content.Context
import android.util.AttributeSet
import com.scwang.smartrefresh.layout.api.RefreshFooter

open class ClassicsFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    com.scwang.smart.refresh.footer.ClassicsFooter(context, attrs), RefreshFooter

package com.pelvera.mycar.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Pages supply their layout through getLayoutId(). initView() runs once, on the first view; the
 * view is kept, so a page a ViewPager detaches and attaches again keeps its state, and the page's own
 * calls (requireView() in a reply that arrives while it is detached) reach it. lazyLoad() runs
 * once, the first time the page is both created and shown (ViewPager's user visible hint,
 * show/hide of the fragment manager).
 */
abstract class BaseFragment : Fragment(), BaseView {

    private var rootView: View? = null
    private var isViewInited = false
    private var hasLoaded = false

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun lazyLoad()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        return rootView ?: inflater.inflate(getLayoutId(), container, false).also { rootView = it }
    }

    override fun getView(): View? = super.getView() ?: rootView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isViewInited) {
            isViewInited = true
            initView()
        }
        loadIfShown()
    }

    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) loadIfShown()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) loadIfShown()
    }

    @Suppress("DEPRECATION")
    private fun loadIfShown() {
        if (isViewInited && userVisibleHint && !isHidden && !hasLoaded) {
            hasLoaded = true
            lazyLoad()
        }
    }

    fun startOtherActivity(cls: Class<*>) {
        startActivity(Intent(requireContext(), cls))
    }

    // Loading and errors are shown by the hosting BaseActivity.
    override fun showLoading(content: String) {
        (activity as? BaseView)?.showLoading(content)
    }

    override fun dismissLoading() {
        (activity as? BaseView)?.dismissLoading()
    }

    override fun onRequestError(errorMsg: String, errorCode: Int) {
        (activity as? BaseView)?.onRequestError(errorMsg, errorCode)
    }
}

// Stand-in for the host app's MVP base fragment (com.yy.mobile.ui.widget.BaseFragment): a room component that tells
// its instance listener of each lifecycle step.
package com.yy.mobile.ui.widget

import android.content.Context
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.ui.basicchanneltemplate.component.Component

open class BaseFragment<P : MvpPresenter<V>, V : MvpView> : Component<P, V>() {
    /** Told of the fragment's lifecycle steps. */
    interface InstanceLifeCycleListener {
        fun onAttached(baseFragment: BaseFragment<*, *>?)
        fun onDetached(baseFragment: BaseFragment<*, *>?)
        fun onSelectChanged(baseFragment: BaseFragment<*, *>?, isSelected: Boolean)
        fun onResumed(baseFragment: BaseFragment<*, *>?)
        fun onPaused(baseFragment: BaseFragment<*, *>?)
        fun onHiddenChanged(baseFragment: BaseFragment<*, *>?, isHidden: Boolean)
        fun onDestroyed(baseFragment: BaseFragment<*, *>?)
        fun onStoped(baseFragment: BaseFragment<*, *>?)
    }

    private var lifeCycleListener: InstanceLifeCycleListener? = null

    fun setInstanceLifeCycleListener(listener: InstanceLifeCycleListener?) {
        lifeCycleListener = listener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        lifeCycleListener?.onAttached(this)
    }

    override fun onDetach() {
        lifeCycleListener?.onDetached(this)
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        lifeCycleListener?.onResumed(this)
    }

    override fun onPause() {
        lifeCycleListener?.onPaused(this)
        super.onPause()
    }

    override fun onStop() {
        lifeCycleListener?.onStoped(this)
        super.onStop()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        lifeCycleListener?.onHiddenChanged(this, hidden)
    }

    @Deprecated("Deprecated in androidx")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        @Suppress("DEPRECATION")
        super.setUserVisibleHint(isVisibleToUser)
        lifeCycleListener?.onSelectChanged(this, isVisibleToUser)
    }

    override fun onDestroy() {
        lifeCycleListener?.onDestroyed(this)
        super.onDestroy()
    }
}

/*
 * Inflates fragment_broadcast_panel and, once the view exists, calls initView to bind the dismiss
 * view and the slide switch. The dismiss click goes to the dismissListener set by
 * BroadcastDialogComponent. That listener is cleared in onDestroyView. ElvoDexCore is looked up
 * through ServiceLocator again in each switch handler rather than kept in a field.
 */
package com.yy.mobile.plugin.fennero.ui.components.broadcast

import ServiceLocator2.ServiceLocator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import channel.ui.event.OpenStateEventArgs
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCore
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseMainFragmentWithScope
import com.yy.peiwan.baseui.widget.SlideSwitch
import com.yy.peiwan.baseui.widget.toast.ToastUtil

/**
 * Setting panel for basic-room broadcasts. The switch starts from ElvoDexCore's stored value, and
 * each toggle reports the change, stores it, posts it and shows a toast.
 */
class BroadcastPanelComponent : BaseMainFragmentWithScope() {

    /**
     * Set in onCreateView, and initView reads every child view from it, so initView only works
     * after inflation.
     */
    var rootView: View? = null
    var dismissView: View? = null
    var broadcastSwitch : SlideSwitch? = null
    /**
     * Assigned by BroadcastDialogComponent before the fragment is attached. After onDestroyView
     * clears it, a dismiss click does nothing.
     */
    var dismissListener: BroadcastDialogComponent.DismissListener? = null

    private fun initView(){
        dismissView = rootView?.findViewById(R.id.broadcast_panel_dismiss)
        dismissView?.setOnClickListener {
            dismissListener?.let {
                it.clickDismiss()
            }
        }
        broadcastSwitch = rootView?.findViewById(R.id.broadcast_panel_switch)
        broadcastSwitch?.let {
            // If ElvoDexCore is not found, the switch starts off.
            val elvoDex = ServiceLocator.getService(ElvoDexCore::class.java)
            // The initial state is read with fetchPcDorlaNiaVallaRexSwitch, while the handlers
            // below write with setPcDorlaNiaBroadcastSwitch.
            it.state = elvoDex?.fetchPcDorlaNiaVallaRexSwitch()?:false
        }

        // Both handlers follow the same four steps and differ only in the value. Sliding on
        // reports swth_ste "1", stores true and posts OpenStateEventArgs(true). Sliding off uses
        // "0" and false.
        broadcastSwitch?.slideListener = object: SlideSwitch.SlideListener{
            override fun open() {
                WellatoReporter.reportEventWithOptionalCommon(
                    "60132331",
                    true,
                        mapOf (
                            "swth_ste" to "1",
                        )
                )
                val elvoDex = ServiceLocator.getService(ElvoDexCore::class.java)
                elvoDex?.setPcDorlaNiaBroadcastSwitch(true)
                // The event is posted whether or not ElvoDexCore was found to store the value.
                EventBus.getDefault().post(OpenStateEventArgs(true))
                // The toast appears even when ElvoDexCore was not found and nothing was stored.
                ToastUtil.show("已保存设置")
            }

            // Mirror of open: the report uses swth_ste "0", and false is both stored and posted.
            override fun close() {
                WellatoReporter.reportEventWithOptionalCommon(
                    "60132331",
                    true,
                        mapOf (
                            "swth_ste" to "0",
                        )
                )
                val elvoDex = ServiceLocator.getService(ElvoDexCore::class.java)
                elvoDex?.setPcDorlaNiaBroadcastSwitch(false)
                EventBus.getDefault().post(OpenStateEventArgs(false))
                ToastUtil.show("已保存设置")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_broadcast_panel, null)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the listener stops the fragment from keeping a reference to the dialog after
        // its view is destroyed.
        dismissListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.info(TAG, "onViewCreated")
        initView()
    }

    companion object{
        private const val TAG = "BroadcastPanelComponent"
    }
}

/*
 * Inflates fragment_broadcast_switch and binds a dismiss view and a slide switch, in the same way
 * BroadcastPanelComponent does. This screen drives ElvoDexCore's PcVallaRexSwitch flag, which is
 * stored as the inverse of the switch. Each toggle logs, writes the flag, shows a toast and
 * reports an event id of its own. Nothing is posted to EventBus.
 */
package com.yy.mobile.plugin.fennero.ui.components.broadcast

import ServiceLocator2.ServiceLocator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.elvodex.ElvoDexCore
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseMainFragmentWithScope
import com.yy.peiwan.baseui.widget.SlideSwitch
import com.yy.peiwan.baseui.widget.toast.ToastUtil

class BroadcastSwitchComponent : BaseMainFragmentWithScope() {

    var rootView: View? = null
    var dismissView: View? = null
    var broadcastSwitch : SlideSwitch? = null
    /**
     * Set by BroadcastDialogComponent and cleared in onDestroyView.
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
            // With no ElvoDexCore the flag falls back to true, so the switch starts off.
            val elvoDex = ServiceLocator.getService(ElvoDexCore::class.java)
            // the switch is on while channel broadcasts are turned off
            it.state = !(elvoDex?.fetchPcVallaRexSwitch()?:true)
        }

        broadcastSwitch?.slideListener = object: SlideSwitch.SlideListener{
            // Switch on means broadcasts off, so false is stored. For example, with a stored true
            // the switch starts off, and sliding it on writes false.
            override fun open() {
                val elvoDex = ServiceLocator.getService(ElvoDexCore::class.java)
                Logger.info(TAG, "setPcVallaRexSwitch false")
                elvoDex?.setPcVallaRexSwitch(false)
                ToastUtil.show("已关闭频道广播消息推送")
                // Open reports "0033" and close reports "0032", so the two directions are told
                // apart by event id alone.
                WellatoReporter.reportEvent("0033")
            }

            // Switch off stores true, which is the value the initial state falls back to when
            // ElvoDexCore is missing.
            override fun close() {
                val elvoDex = ServiceLocator.getService(ElvoDexCore::class.java)
                Logger.info(TAG, "setPcVallaRexSwitch true")
                elvoDex?.setPcVallaRexSwitch(true)
                ToastUtil.show("已开启频道广播消息推送")
                WellatoReporter.reportEvent("0032")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_broadcast_switch, null)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that a dismiss click after the view is gone does not reach the dialog.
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

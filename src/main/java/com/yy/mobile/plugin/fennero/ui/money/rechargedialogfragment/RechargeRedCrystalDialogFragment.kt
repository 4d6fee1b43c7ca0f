/*
 * Dialog fragment that shows the red-crystal recharge layout. The close view dismisses it, and
 * view creation sets a source on the recharge sampling monitor.
 */
package com.yy.mobile.plugin.fennero.ui.money.rechargedialogfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.recharge.RechargeSampling
import com.yy.mobile.lib.dorviria.R

/**
 * Dreamer【红晶】充值: the red-crystal recharge view in a popup, like the other currencies' dialogs.
 */
class RechargeRedCrystalDialogFragment : BaseRechargeDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(R.layout.dialog_fragment_recharge_red_crystal, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the layout has no id_close view, no close action is set.
        view.findViewById<View>(R.id.id_close)?.setOnClickListener {
            // Allowing state loss means a tap after onSaveInstanceState does not throw.
            dismissAllowingStateLoss()
        }
        StatisticMonitorService.get(RechargeSampling::class.java).setSourceFrom(2)
    }
}

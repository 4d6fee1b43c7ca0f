/*
 * Shows the Jinzuan recharge dialog. It inflates the jinzuan layout and wires id_close to dismiss
 * the dialog without losing state. It records a source value on RechargeSampling when the view is
 * ready. Styling, dimming, bottom placement and closing on RechargeResultEvent are inherited from
 * BaseRechargeDialogFragment.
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
 * Dreamer【金钻】充值
 */
class RechargeJinzuanDialogFragment : BaseRechargeDialogFragment() {


    /**
     * Holds views found by this class's findViewById, separate from the base class's own private
     * cache.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Checks the cache first, then the root view, and caches only views that were found, so a miss
     * is retried on the next call.
     */
    override fun <T : View> findViewById(id: Int): T? {
        var view: View? = viewCache[id]
        return if (view == null) {
            view = getView()?.findViewById<T>(id)
            if (view != null) {
                viewCache[id] = view
            }
            view as? T
        } else {
            view as? T
        }
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment places the returned view in the dialog.
        return inflater.inflate(R.layout.dialog_fragment_recharge_jinzuan, container, false)
    }


    override fun onDestroyView() {
        // Clearing here stops views from the old hierarchy from outliving it.
        viewCache.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after the base hook. getView() is non-null by now, so id_close resolves if the
        // layout contains it.
        findViewById<View>(R.id.id_close)?.setOnClickListener{
            dismissAllowingStateLoss()
        }

        // Repeats on each view creation.
        StatisticMonitorService.get(RechargeSampling::class.java).setSourceFrom(2)
    }

}

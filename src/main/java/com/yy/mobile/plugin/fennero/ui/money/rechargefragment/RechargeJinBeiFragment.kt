/*
 * Shows another recharge page as a fragment with no fields: it inflates one fixed layout, and
 * every lifecycle override first records its name and arguments through LogInjectManager under a
 * single key before deferring to BaseMainFragment; onViewCreated ends with one Logger line.
 */
package com.yy.mobile.plugin.fennero.ui.money.rechargefragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.BaseMainFragment

class RechargeJinBeiFragment : BaseMainFragment() {
    companion object {
        private const val TAG: String = "RechargeJinBeiFragment"
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Any? is needed since the container and saved state arrive as nullable values.
        LogInjectManager.info("Inject_RechargeJinBeiFragment", arrayOf<Any?>("onCreateView", inflater, container, savedInstanceState))
        // Not attached here; the host adds the returned view to container.
        return inflater.inflate(R.layout.fragment_recharge_jinbei, container, false)
    }
    override fun onDestroyView() {
        // Recorded before super, so the entry precedes the base teardown.
        LogInjectManager.info("Inject_RechargeJinBeiFragment", arrayOf<Any>("onDestroyView"))
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_RechargeJinBeiFragment", arrayOf<Any?>("onViewCreated", view, savedInstanceState))
        super.onViewCreated(view, savedInstanceState)
        Logger.info(TAG, "onViewCreated")
    }

}

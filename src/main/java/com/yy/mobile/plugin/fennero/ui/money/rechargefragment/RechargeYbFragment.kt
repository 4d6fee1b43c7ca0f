/*
 * Inflates a fixed recharge layout as a fragment with no fields; each lifecycle override first
 * logs its name and arguments through LogInjectManager under one key, then calls the
 * BaseMainFragment method, and onViewCreated closes with a Logger line.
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

/**
 * <p>
 * 充值页面元宝元Fragment
 */
class RechargeYbFragment : BaseMainFragment() {
    companion object {
        private const val TAG: String = "RechargeYbFragment"
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The Any? array accepts the null container or null saved state.
        LogInjectManager.info("Inject_RechargeYbFragment", arrayOf<Any?>("onCreateView", inflater, container, savedInstanceState))
        // false leaves attaching to the fragment host, which adds the view to container.
        return inflater.inflate(R.layout.fragment_recharge_yb, container, false)
    }
    override fun onDestroyView() {
        // Logged before super so the record comes ahead of base teardown.
        LogInjectManager.info("Inject_RechargeYbFragment", arrayOf<Any>("onDestroyView"))
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_RechargeYbFragment", arrayOf<Any?>("onViewCreated", view, savedInstanceState))
        super.onViewCreated(view, savedInstanceState)
        // The message carries a rechargetest-> prefix, unlike the bare onViewCreated text in the
        // sibling fragments.
        Logger.info(TAG, "rechargetest->onViewCreated")
    }



}

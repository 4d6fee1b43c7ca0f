/*
 * Builds a recharge page fragment from one fixed layout and keeps no state: onCreateView,
 * onDestroyView and onViewCreated each log their name and arguments through LogInjectManager under
 * one shared key first, then call the BaseMainFragment version, and onViewCreated finishes with a
 * Logger line.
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
 * <p> 充值页面钻石元 Fragment
 */
class RechargeJinZuanFragment : BaseMainFragment() {
    companion object {
        private const val TAG: String = "RechargeJinZuanFragment"
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // container and savedInstanceState may be null, hence the Any? array.
        LogInjectManager.info("Inject_RechargeJinZuanFragment", arrayOf<Any?>("onCreateView", inflater, container, savedInstanceState))
        // attachToRoot stays false; attaching here as well would give the view a parent before the
        // host adds it.
        return inflater.inflate(R.layout.fragment_recharge_jinzuan, container, false)
    }
    override fun onDestroyView() {
        LogInjectManager.info("Inject_RechargeJinZuanFragment", arrayOf<Any>("onDestroyView"))
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_RechargeJinZuanFragment", arrayOf<Any?>("onViewCreated", view, savedInstanceState))
        super.onViewCreated(view, savedInstanceState)
        // Written after the base call, so it marks finished view setup.
        Logger.info(TAG, "onViewCreated")
    }
}

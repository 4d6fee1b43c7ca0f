/*
 * Shows one recharge page as a stateless fragment: onCreateView inflates a fixed layout, and each
 * of the three lifecycle overrides first passes its own name and arguments to LogInjectManager
 * under one key, then runs the BaseMainFragment behavior, with onViewCreated adding a Logger line
 * last.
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

class RechargeAmethystFragment : BaseMainFragment() {
    companion object {
        private const val TAG: String = "RechargeAmethystFragment"
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The array is typed Any? because container and savedInstanceState can both be null here.
        LogInjectManager.info("Inject_RechargeAmethystFragment", arrayOf<Any?>("onCreateView", inflater, container, savedInstanceState))
        // attachToRoot is false because the fragment host adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_recharge_amethyst, container, false)
    }
    override fun onDestroyView() {
        LogInjectManager.info("Inject_RechargeAmethystFragment", arrayOf<Any>("onDestroyView"))
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogInjectManager.info("Inject_RechargeAmethystFragment", arrayOf<Any?>("onViewCreated", view, savedInstanceState))
        super.onViewCreated(view, savedInstanceState)
        // Logged only after the base onViewCreated has returned.
        Logger.info(TAG, "onViewCreated")
    }
}

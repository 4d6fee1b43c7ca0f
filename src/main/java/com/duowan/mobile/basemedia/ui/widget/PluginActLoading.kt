/*
 * Shows a non-cancelable loading dialog on a transparent background. The dialog displays the text
 * passed in the "msg" argument on its LoadingView.
 */
package com.duowan.mobile.basemedia.ui.widget

import android.os.Bundle
import android.view.View
import com.yy.core.auth.ui.BootsRxBaseDialog
import com.yy.mobile.lib.dorviria.R
import com.yy.peiwan.baseui.widget.view.LoadingView

class PluginActLoading : BootsRxBaseDialog() {
    override fun getLayoutId(): Int = R.layout.basemedia_plugin_view_loading

    override fun createDialogConfig(): BootsRxBaseDialog.DialogConfig {
        return super.createDialogConfig().apply {
            setCancelable(false)
            setTransparentBackground(true)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments or no "msg" key this is null, and null is handed to setMessage
        // unchanged.
        val msg = arguments?.getString("msg")
        view.findViewById<LoadingView>(R.id.loadingView).setMessage(msg)
    }
}

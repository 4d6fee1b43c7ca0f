/*
 * Serves the "charm" authority at path "/reset". When run, it shows an OK/Cancel dialog asking
 * whether to clear the value. Only OK asks the charm Darts service to reset the charm value;
 * Cancel only logs.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.restapi

import charm.CharmDartsService
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import android.app.Activity
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.ui.utils.rest.base.INavParam
import com.yy.mobile.ui.utils.rest.base.SeldaTixApi
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.DialogManager

class ResetCharmValueApi : SeldaTixApi() {
    override fun getAuthority(): String {
            LogInjectManager.info("Inject_ResetCharmValueApi\$resetApi\$1", arrayOf<Any?>("getAuthority"))
            return "charm"
        }
    override fun getPath(): String {
            LogInjectManager.info("Inject_ResetCharmValueApi\$resetApi\$1", arrayOf<Any?>("getPath"))
            return "/reset"
        }

    override fun run() {
        LogInjectManager.info("Inject_ResetCharmValueApi\$resetApi\$1", arrayOf<Any?>("run"))
        // navParam is cast to INavParam to reach its activity, so the dialog can only be shown
        // when the navigation carries one.
        val nav = (navParam as INavParam).activity
        nav.run {
            // The dialog is UI work, so it is posted onto the activity's UI thread whatever thread
            // run is called on.
            runOnUiThread {

                showResetConfirmDialog(this)
            }
        }
    }

    private fun showResetConfirmDialog(activity: Activity) {
        LogInjectManager.info(
            "Inject_ResetCharmValueApi\$resetApi\$1",
            arrayOf<Any?>("run\$lambda-1\$lambda-0", activity)
        )
        DialogManager(activity).showOkCancelDialog("是否清除心动值", true,
            object : DialogCallbacks.ConfirmCancelCallback {
                override fun onCancel() {
                    LogInjectManager.info(
                        "Inject_ResetCharmValueApi\$resetApi\$1\$run\$1\$1\$1",
                        arrayOf<Any?>("onCancel")
                    )
                }

                override fun onOk() {
                    LogInjectManager.info(
                        "Inject_ResetCharmValueApi\$resetApi\$1\$run\$1\$1\$1",
                        arrayOf<Any?>("onOk")
                    )
                    Logger.info("CharmResetAction", "onOk")
                    // If the charm service is not registered, the call is skipped without a log.
                    // An exception from the reset is caught and logged instead of escaping the
                    // dialog callback.
                    runCatching {
                        DartsApi.getDartsNullable(CharmDartsService::class.java)?.resetCharmValue()
                    }.onFailure {
                        Logger.error("ResetCharmValueApi", "reset charm value:", it)
                    }
                }

            })
    }
}

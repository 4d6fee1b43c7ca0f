/*
 * Exposes one REST-style action under the "charm" authority at path "/reset", and getList returns
 * the single ResetCharmValueApi instance this list holds. When the action runs, it takes the
 * requesting Activity from navParam and shows an OK/Cancel confirmation on that Activity's UI
 * thread. Only the OK button reaches LantaRenService.resetCharmValue, and any Throwable from that
 * call is logged instead of being thrown on.
 */
package com.yy.mobile.plugin.fennero.core.lantaren.restapi

import android.app.Activity
import com.yy.peiwan.baseui.widget.callback.DialogCallbacks
import app.room.api.LantaRenService
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.ui.utils.rest.base.INavParam
import com.yy.mobile.ui.utils.rest.base.IRestApiEx
import com.yy.mobile.ui.utils.rest.base.IRestApiList
import com.yy.mobile.ui.utils.rest.base.SeldaTixApi
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.dialog.DialogManager

class ResetCharmValueApiList : IRestApiList {

    companion object{
        private const val authority = "charm"
        private const val apiName = "ResetCharmValueApi"
    }

    private val resetApi : ResetCharmValueApi = ResetCharmValueApi()

    override fun getList(): List<IRestApiEx<*>> {
        return listOf(resetApi)
    }

    private class ResetCharmValueApi : SeldaTixApi(){
        override fun getAuthority(): String {
            return authority
        }

        override fun getPath(): String {
            return "/reset"
        }

        /**
         * Requires navParam to be an INavParam whose requestContext is an Activity. The dialog is
         * posted with runOnUiThread so it is built on the UI thread whichever thread calls run.
         */
        override fun run() {
            val activity = (navParam as INavParam).requestContext
            activity.runOnUiThread {
                showResetConfirmDialog(activity)
            }
        }

        private fun showResetConfirmDialog(activity : Activity){
            DialogManager(activity).showOkCancelDialog("是否清除心动值",true , object : DialogCallbacks.OkCancelListener{
                override fun onCancel() {

                }

                // If no LantaRenService is registered, the ?. chain makes this a no-op. The catch
                // stops a failing reset from escaping the dialog callback.
                override fun onOk() {
                    Logger.i("CharmResetAction", "onOk")
                    try {
                        (DartsApi.getDartsNullable(LantaRenService::class.java) as? LantaRenService)?.resetCharmValue()
                    }catch (e : Throwable){
                        Logger.e("ResetCharmValueApi", "reset charm value:", e)
                    }
                }
            })
        }

    }

}

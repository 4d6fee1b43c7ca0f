/*
 * Declares plugin services for service-level text broadcasting to white and black lists, the
 * current item model, channel and service connection state, login checks, RTC compat parameters
 * and template support, plus default navigation helpers. Every helper looks up the current
 * activity from GlobleActivityManager's lifecycle callback and does nothing beyond logging when
 * none is found. The wallet helpers start MyWalletActivity through EditTextCallback, adding tab
 * and currency extras when they are given. The recharge helper shows a dialog fragment instead.
 */
package com.yy.mobile.plugin.fennero

import broadcast.BroadcastTextArgs

import launcher.EditTextCallback

import model.BaseItemModel

import android.content.Intent

import androidx.fragment.app.FragmentActivity

import com.yy.mobile.plugin.fennero.ui.money.MyWalletActivity
import com.yy.mobile.plugin.fennero.ui.money.rechargedialogfragment.RechargeJinzuanDialogFragment
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.GlobleActivityManager
import com.garvato.core.channel.ChannelState
import com.garvato.core.ent.IEntClient
import com.bratevik.api.svc.SvcRequest

interface FenneRoApi {

    fun createServiceReq(text: String?, roleMask: Int,
                         subSids: LongArray, nickName: String): SvcRequest.SvcBroadcastTextByServiceReq

    /**
     * broadcast text for white list
     */
    fun broadcastTextWhiteList(args: BroadcastTextArgs): Array<Long>

    /**
     * broadcast text for black list
     */
    fun broadcastTextBlackList(args: BroadcastTextArgs): Array<Long>

    fun getCurrentBaseItemModel(needExt: Boolean): BaseItemModel

    fun updateChannelState(state: ChannelState) // 更新频道状态

    fun getSvcState(): IEntClient.SvcConnectState

    fun isLoginedIgnoreState(): Boolean

    /**
     * 设置RTC的compat参数
     */
    fun setRtcCompatParameter(json: String)

    fun toRechargeJinZuanDialog() {
        Logger.info("ChannelNavigator","toRechargeJinZuanDialog")
        val activity = GlobleActivityManager.getLifeCallback().currentActivity
        // Showing the dialog needs a FragmentActivity's supportFragmentManager, so a plain
        // Activity or a missing one leaves only the log line.
        if(activity != null && activity is FragmentActivity){
            RechargeJinzuanDialogFragment().show(activity.supportFragmentManager,"Navigator")
        }
    }

    /**
     * 充值美钻
     * @param tabIndex 要显示的tab页下标
     */
    fun toMyWallet(tabIndex: Int) {
        Logger.info("ChannelNavigator", "->toMyWallet ")
        val activity = GlobleActivityManager.getLifeCallback().currentActivity
        // When there is no current activity the call is a silent no-op after logging.
        activity?.apply {
            EditTextCallback.startActivity(this, Intent(this, MyWalletActivity::class.java).apply {
                // The tab index travels as an Intent extra, so this key must match the one the
                // wallet screen reads.
                putExtra("KEY_TAB_INDEX", tabIndex)
            })
        }
    }

    /**
     * 充值美钻
     * @param tabIndex 要显示的tab页下标
     * @param currencyType 货币类型
     */
    fun toMyWallet(tabIndex: Int, currencyType: Int) {
        Logger.info("ChannelNavigator", "->toMyWallet tabIndex=$tabIndex currencyType=$currencyType")
        val activity = GlobleActivityManager.getLifeCallback().currentActivity
        activity?.apply {
            EditTextCallback.startActivity(this, Intent(this, MyWalletActivity::class.java).apply {
                putExtra("KEY_TAB_INDEX", tabIndex)
                // Same Intent as the one-argument overload, with the currency type added under its
                // own key.
                putExtra("KEY_CURRENCY_TYPE", currencyType)
            })
        }
    }

    fun toMyWallet() {
        Logger.info("ChannelNavigator", "->toMyWallet ")
        val activity = GlobleActivityManager.getLifeCallback().currentActivity
        activity?.apply {
            // No extras are set, so the wallet screen opens with whatever it does when the tab and
            // currency keys are absent.
            EditTextCallback.startActivity(this, Intent(this, MyWalletActivity::class.java))
        }
    }

    /**
     * 是否支持一些二级房间
     */
    fun isSupportRoom(templateName: String): Boolean
}

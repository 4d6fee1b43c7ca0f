/*
 * Opens wallet and recharge screens from whichever activity is on top, and declares the channel
 * queries that implementers must supply: channel state, the current item model, SVC connection and
 * login checks, broadcast request building, white and black lists, and RTC settings. Each default
 * method first records its call through LogInjectManager, then writes a Logger line, then asks
 * GlobleActivityManager for the top activity. These defaults keep no state and need no call order.
 */
package com.yy.mobile.plugin.fennero

import broadcast.BroadcastTextArgs
import model.BaseItemModel
import launcher.EditTextCallback as ActivityStarter
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.money.MyWalletActivity
import com.yy.mobile.plugin.fennero.ui.money.rechargedialogfragment.RechargeJinzuanDialogFragment
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.GlobleActivityManager
import com.garvato.core.channel.ChannelState
import com.garvato.core.ent.IEntClient
import com.bratevik.api.svc.SvcRequest

interface ChannelNavigator {

    fun toMyWallet() {
        // The ${'$'} template yields a literal dollar sign, so the tag ends in "$DefaultImpls".
        // The array holds the method name, the receiver, then any arguments.
        LogInjectManager.info(
            "Inject_IFenneRoApiDiff${'$'}DefaultImpls",
            arrayOf("toMyWallet", this)
        )
        Logger.info(
            "ChannelNavigator",
            "->toMyWallet "
        )
        // With no top activity the call ends quietly: nothing opens and no failure is logged.
        val topActivity = GlobleActivityManager.lifeCallback.getTopActivity()
        if (topActivity != null) {
            ActivityStarter.startActivity(topActivity, Intent(topActivity, MyWalletActivity::class.java))
        }
    }

    /**
     * Unlike the no-argument overload, this one adds tabIndex as the "KEY_TAB_INDEX" extra with no
     * range check. Its Logger text is the same as the other overload's, so only the inject log
     * shows tabIndex.
     */
    fun toMyWallet(tabIndex: Int) {
        LogInjectManager.info(
            "Inject_IFenneRoApiDiff${'$'}DefaultImpls",
            arrayOf("toMyWallet", this, tabIndex)
        )
        Logger.info(
            "ChannelNavigator",
            "->toMyWallet "
        )
        val topActivity = GlobleActivityManager.lifeCallback.getTopActivity()
        if (topActivity != null) {
            val intent = Intent(topActivity, MyWalletActivity::class.java)
            intent.putExtra("KEY_TAB_INDEX", tabIndex)
            ActivityStarter.startActivity(topActivity, intent)
        }
    }

    fun toRechargeJinZuanDialog() {
        LogInjectManager.info(
            "Inject_IFenneRoApiDiff${'$'}DefaultImpls",
            arrayOf("toRechargeJinZuanDialog", this)
        )
        Logger.info(
            "ChannelNavigator",
            "toRechargeJinZuanDialog"
        )
        val topActivity = GlobleActivityManager.lifeCallback.getTopActivity()
        // The dialog needs supportFragmentManager, so a top activity that is not a
        // FragmentActivity is skipped silently; the is-check also smart-casts it.
        if (topActivity != null && topActivity is FragmentActivity) {
            RechargeJinzuanDialogFragment().show(topActivity.supportFragmentManager, "Navigator")
        }
    }

    /**
     * 更新频道当前状态，频道状态定义参考 [ChannelState]
     */
    fun updateChannelState(state: ChannelState)


    /**
     * 获取当前频道数据
     */
    fun getCurrentBaseItemModel(needExt: Boolean): BaseItemModel

    /**
     * 查询当前SVC连接状态
     * @return SVC 连接状态 [IEntClient.SvcConnectState]
     */
    fun getSvcState(): IEntClient.SvcConnectState

    /**
     *  拿不到svc连接信息时判断是否已经登录
     */
    fun isLoginedIgnoreState(): Boolean

    fun isSupportRoom(templateName: String): Boolean

    /**
     * 创建push svc请求
     */
    fun createServiceReq(
        text: String?,
        roleMask: Int,
        subSids: LongArray,
        nickName: String
    ): SvcRequest.SvcBroadcastTextByServiceReq

    /**
     * Takes the same BroadcastTextArgs as broadcastTextBlackList; both return boxed Long arrays.
     */
    fun broadcastTextWhiteList(args: BroadcastTextArgs): Array<Long>

    fun broadcastTextBlackList(args: BroadcastTextArgs): Array<Long>

    fun setRtcCompatParameter(json: String)
}

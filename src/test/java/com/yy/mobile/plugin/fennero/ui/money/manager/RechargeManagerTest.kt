package com.yy.mobile.plugin.fennero.ui.money.manager

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.duowan.mobile.basemedia.api.channel.ChannelApi
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.channel.DialogManager
import com.yy.core.revenue.bean.UserAccountResBean
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ChannelNavigator2
import com.yy.mobile.plugin.fennero.ui.money.WalletView
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import testing.RevenueBalance
import testing.RevenueServer
import testing.TestRegistry

@RunWith(RobolectricTestRunner::class)
class RechargeManagerTest {

    /** The revenue server: the balance (1005) of the room asked for (88.5 in room 100, else 1) and the Y coin charge list (1021). */
    private fun revenueServer(sids: MutableList<Long>) = RevenueServer.serve { request ->
        val reply = RevenueServer.reply(request)
        when (request.getInt("cmd")) {
            1005 -> reply.put("balance", if (request.getLong("sid") == 100L) 88.5 else 1.0).also { sids += request.getLong("sid") }
            1021 -> reply.put("chargeList", JSONArray().put(JSONObject().put("cid", 1).put("srcAmount", 6.0).put("destAmount", 600))
                .put(JSONObject().put("cid", 2).put("srcAmount", 30.0).put("destAmount", 3000)))
        }
        reply
    }

    @Test
    fun theRechargeViewGetsTheBalanceTheRevenueServerAnswers() {
        // the revenue server answers the balance query (cmd 1005) of the signed-in user
        RevenueBalance.answer(1234.0)
        LoginHelper.signIn(7L)
        HostStart.startPlugin()
        var accounts: List<UserAccountResBean.AccountListBean>? = null
        val view = TestRegistry.answering(WalletView::class.java) { method, args ->
            @Suppress("UNCHECKED_CAST")
            if (method == "onGetUserAccountResult") accounts = args[0] as List<UserAccountResBean.AccountListBean>
            null
        }

        RechargeManager(68, view, false).queryCurrencyUserAccount()
        HostStart.waitFor { accounts != null }
        assertEquals(listOf(68 to 1234L), accounts?.map { it.currencyType to it.amount })

        // the room's gold diamonds are the same account's
        var gold: Double? = null
        DartsApi.getDartsNullable(DialogManager::class.java).queryGoldDiamondBalance().subscribe { gold = it }
        HostStart.waitFor { gold != null }
        assertEquals(1234.0, gold)
    }

    @Test
    fun theRechargeDialogListsTheServersChargeOptionsAndTheBalanceOfTheRoom() {
        val sids = mutableListOf<Long>()
        revenueServer(sids)
        LoginHelper.signIn(7L)
        HostStart.startPlugin()
        ChannelApi.Factory.get().joinChannel(100L, 200L, "", HashMap())
        val room = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        DartsApi.getDartsNullable(ChannelNavigator2::class.java).toRechargeYbDialog()
        fun shown(id: Int) = (room.supportFragmentManager.findFragmentByTag("Navigator")?.view?.let(HostStart::views) ?: emptyList())
            .filter { it.id == id && it.isShown }.map { (it as TextView).text.toString() }.filter { it.isNotEmpty() }
        HostStart.waitFor { shown(R.id.tv_yb).isNotEmpty() && shown(R.id.tv_recharge_dialog_balance) == listOf("88.5") }

        assertEquals(listOf("6", "30"), shown(R.id.tv_yb))
        assertEquals(listOf(100L), sids.distinct())
        assertEquals(listOf("88.5"), shown(R.id.tv_recharge_dialog_balance))
    }
}

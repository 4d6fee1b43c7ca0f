/*
 * Tests recharge flows against fake revenue, room-info and payment services. It covers
 * RechargeManager's account query, the room's recharge dialogs opened through ChannelNavigator2,
 * and the wallet's amethyst recharge ending on a result page. The revenue fake answers each JSON
 * request according to its cmd field. Each test signs in user 7 and starts the plug-in before
 * using the code under test. Views are found by fragment tag or by walking the view tree with
 * HostStart.views, and each step that depends on a reply waits with HostStart.waitFor.
 */
package com.yy.mobile.plugin.fennero.ui.money.manager

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.alipay.sdk.app.PayTask
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.channel.DialogManager
import com.yy.core.revenue.bean.UserAccountResBean
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ChannelNavigator2
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.ui.ChannelNavigator
import com.yy.mobile.plugin.fennero.ui.money.WalletView
import com.yy.mobile.plugin.fennero.ui.money.rechargeview.RechargeAmethystView
import com.yy.mobile.plugin.fennero.ui.web.UseVoucherMethod
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.HostStart
import testing.RevenueBalance
import testing.RevenueServer
import testing.RoomInfoHttpServer
import testing.TestRegistry
import tv.athena.live.channel.RoomServer

@RunWith(RobolectricTestRunner::class)
class RechargeManagerTest {

    /** The revenue server: the balance (1005) of the room asked for (88.5 in room 100, else 1) and the charge list (1021) of the currency asked for (gold diamonds 68, else Y coin). */
    private fun revenueServer(sids: MutableList<Long>) = RevenueServer.serve { request ->
        val reply = RevenueServer.reply(request)
        // Any other cmd gets the bare reply. Every balance query's sid is recorded, so the test
        // can check which room was asked.
        when (request.getInt("cmd")) {
            1005 -> reply.put("balance", if (request.getLong("sid") == 100L) 88.5 else 1.0).also { sids += request.getLong("sid") }
            1021 -> reply.put("chargeList", JSONArray().apply {
                // Each pair is price then amount received: currency 68 gets 1→10 and 10→100, any
                // other gets 6→600 and 30→3000. The list index becomes the cid.
                val options = if (request.getInt("currencyType") == 68) listOf(1.0 to 10, 10.0 to 100) else listOf(6.0 to 600, 30.0 to 3000)
                options.forEachIndexed { cid, (src, dest) -> put(JSONObject().put("cid", cid).put("srcAmount", src).put("destAmount", dest)) }
            })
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
        // A WalletView proxy whose only effect is capturing the list passed to
        // onGetUserAccountResult; every call returns null.
        val view = TestRegistry.answering(WalletView::class.java) { method, args ->
            @Suppress("UNCHECKED_CAST")
            if (method == "onGetUserAccountResult") accounts = args[0] as List<UserAccountResBean.AccountListBean>
            null
        }

        // The account list must come back as a single entry for currency 68, with the 1234.0
        // balance as the whole number 1234.
        RechargeManager(68, view, false).queryCurrencyUserAccount()
        HostStart.waitFor { accounts != null }
        assertEquals(listOf(68 to 1234L), accounts?.map { it.currencyType to it.amount })

        // the room's gold diamonds are the same account's
        var gold: Double? = null
        // Asked through the DialogManager service instead of RechargeManager, the gold diamond
        // balance must match the same 1234.0.
        DartsApi.getDartsNullable(DialogManager::class.java).queryGoldDiamondBalance().subscribe { gold = it }
        HostStart.waitFor { gold != null }
        assertEquals(1234.0, gold)
    }

    @Test
    fun theRechargeDialogsOfARoomEnteredFromTheStartListTheServersChargeOptionsAndTheBalanceOfTheRoom() {
        val sids = mutableListOf<Long>()
        revenueServer(sids)
        RoomInfoHttpServer.start()
        // Room 100/200 is given type 3. The wait below expects the template manager to report
        // ROOM_BASE before any dialog is opened.
        RoomServer.INSTANCE.setType(100, 200, 3)
        LoginHelper.signIn(7L)
        HostStart.startPlugin()
        val room = HostStart.enterRoom(100, 200)
        HostStart.waitFor { DartsApi.getDartsNullable(ITemplateManager::class.java).roomType == RoomType.ROOM_BASE }
        // Texts of shown views with the given id inside the Navigator fragment, skipping empty
        // ones. The list is empty while no such fragment exists.
        fun shown(id: Int) = (room.supportFragmentManager.findFragmentByTag("Navigator")?.view?.let(HostStart::views) ?: emptyList())
            .filter { it.id == id && it.isShown }.map { (it as TextView).text.toString() }.filter { it.isNotEmpty() }
        // Both dialogs use the Navigator tag, so any open one is dismissed and awaited gone first.
        // Otherwise the lookups could read the old dialog. Returns the shown amount options and
        // balance.
        fun opened(dialog: () -> Unit): Pair<List<String>, List<String>> {
            (room.supportFragmentManager.findFragmentByTag("Navigator") as? DialogFragment)?.dismiss()
            HostStart.waitFor { room.supportFragmentManager.findFragmentByTag("Navigator") == null }
            dialog()
            HostStart.waitFor { shown(R.id.tv_yb).isNotEmpty() && shown(R.id.tv_recharge_dialog_balance).isNotEmpty() }
            return shown(R.id.tv_yb) to shown(R.id.tv_recharge_dialog_balance)
        }
        val navigator = DartsApi.getDartsNullable(ChannelNavigator2::class.java)

        // the basic room's recharge is of gold diamonds (whole ones: the balance's 88); then the Y coin one
        assertEquals(listOf("10", "100") to listOf("88"), opened { navigator.toRechargeDialog() })
        // a voucher (from the voucher page) that covers the amount chosen leaves nothing to pay
        room.supportFragmentManager.findFragmentByTag("Navigator")!!.requireView().findViewById<ViewGroup>(R.id.flow_pay_amount).getChildAt(0).performClick()
        // Invoked directly with the voucher JSON. A reduceAmount of 5 against the chosen first
        // option's price of 1 brings the amount to pay down to 0.
        UseVoucherMethod().invoke("""{"voucherId":1,"reduceAmount":5}""", null)
        HostStart.waitFor(2_000) { shown(R.id.need_pay_integer_text) == listOf("0") }
        // The amount is shown split into integer and decimal parts, so zero reads as 0 and .00.
        assertEquals(listOf("0", ".00"), shown(R.id.need_pay_integer_text) + shown(R.id.need_pay_decimal_text))
        // Unlike the gold diamond dialog, the Y coin dialog keeps the balance's fraction.
        assertEquals(listOf("6", "30") to listOf("88.5"), opened { navigator.toRechargeYbDialog() })
        // Every balance query named the entered room's sid, 100.
        assertEquals(listOf(100L), sids.distinct())
    }

    @Test
    fun theWalletPagesAmethystRechargeShowsTheResultPageAsFailedWhenTheServerReportsTheOrderFailed() {
        // the revenue server offers 10 for 1000 amethysts (cmd 1021), places order 4321 (1022) and reports it failed (status 2) when asked (1023); the Alipay app reports it paid
        RevenueServer.serve { request -> RevenueServer.reply(request).also { reply ->
            when (request.getInt("cmd")) {
                1021 -> reply.put("chargeList", JSONArray().put(JSONObject().put("cid", 1).put("srcAmount", 10.0).put("destAmount", 1000)))
                1022 -> reply.put("orderId", 4321)
                1023 -> reply.put("status", 2)
            }
        } }
        PayTask.answerWith("resultStatus={9000};memo={};result={}")
        try {
            LoginHelper.signIn(7L)
            HostStart.startPlugin()
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            ChannelNavigator.instance.toMyWallet(1, 1)
            // The wallet screen, started from the host activity by the navigator call above.
            val wallet = HostStart.opened(host)
            fun page() = HostStart.views(wallet.window.decorView).firstOrNull { it is RechargeAmethystView }
            // the server's amount (selected once listed, before the own-amount entry), paid by Alipay, the agreement ticked
            HostStart.waitFor { page()?.findViewById<ViewGroup>(R.id.flow_pay_amount)?.childCount == 2 }
            val page = page()!!
            page.findViewById<CheckBox>(R.id.ck_agree_privacy).isChecked = true
            page.findViewById<View>(R.id.btn_confirm_recharge).performClick()
            // The extra is read with true as its default, so false can only come from the result
            // page being told the order failed.
            HostStart.waitFor { shadowOf(wallet).peekNextStartedActivity() != null }
            assertEquals(false, shadowOf(wallet).nextStartedActivity.getBooleanExtra("extra_is_recharge_sucessul", true))
        } finally {
            // Cleared even when an assertion fails, so the paid answer does not carry into other
            // tests.
            PayTask.answerWith(null)
        }
    }
}

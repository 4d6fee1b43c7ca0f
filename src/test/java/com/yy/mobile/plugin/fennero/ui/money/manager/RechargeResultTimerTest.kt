/*
 * Checks RechargeManager's result polling. A payment places order 4321 through the fake revenue
 * server. startTimerTask then asks the app's HTTPS server for that order's result. The WalletView
 * proxy must receive onSyncOrderStatus with true. The app server records the decoded data
 * parameter of each /recharge/result request, so the polled order id can be checked. initSubscribe
 * runs before pay and release after the checks. The finally block clears fennero.http.baseUrl and
 * stops the server.
 */
package com.yy.mobile.plugin.fennero.ui.money.manager

import com.yy.core.revenue.bean.ChargeCurrencyInfo
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.money.PayType
import com.yy.mobile.plugin.fennero.ui.money.WalletView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.HostStart
import testing.RevenueServer
import testing.TestRegistry
import testing.TrustedHttpsServer
import java.net.URLDecoder

/** Apart from RechargeManagerTest: the result address (AppConstants.RECHARGE_RESULT_URL) is fixed when first read, so its server is this JVM's first. */
@RunWith(RobolectricTestRunner::class)
class RechargeResultTimerTest {

    @Test
    fun theResultTimerAfterAnOrderPollsThatOrderAndTellsTheViewItIsDone() {
        // the revenue server places the order (cmd 1022) as order 4321; the app's server answers its recharge result as done ("C")
        RevenueServer.serve { request -> RevenueServer.reply(request).also { if (request.getInt("cmd") == 1022) it.put("orderId", 4321) } }
        val polled = mutableListOf<String>()
        // The list is written from the server's handler and read by the test, so both sides lock
        // it.
        val server = TrustedHttpsServer.app { request ->
            if (request.startsWith("/recharge/result")) synchronized(polled) { polled += URLDecoder.decode(request.substringAfter("data=").substringBefore('&'), "UTF-8") }
            """{"data":{"code":0,"orderStatus":"C"}}"""
        }
        try {
            LoginHelper.signIn(7L)
            HostStart.startPlugin()
            var synced: Boolean? = null
            val view = TestRegistry.answering(WalletView::class.java) { method, args ->
                if (method == "onSyncOrderStatus") synced = args[0] as Boolean
                null
            }
            val manager = RechargeManager(68, view, true).apply { initSubscribe() }
            manager.pay(ChargeCurrencyInfo().apply { cid = 1; srcAmount = 10.0 }, payType = PayType.YBPay)
            // The timer is started only after the order id is known, so it polls order 4321 and
            // not an earlier one.
            HostStart.waitFor { manager.mLastOrderId == 4321L }
            manager.startTimerTask()
            HostStart.waitFor { synced != null }
            assertEquals(true, synced)
            // The recorded data parameter is JSON whose order_id must be the placed order.
            assertEquals(4321L, JSONObject(synchronized(polled) { polled.first() }).getLong("order_id"))
            manager.release()
        } finally {
            System.clearProperty("fennero.http.baseUrl")
            server.stop(0)
        }
    }
}

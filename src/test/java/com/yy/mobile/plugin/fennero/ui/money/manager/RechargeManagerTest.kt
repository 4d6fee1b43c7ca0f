package com.yy.mobile.plugin.fennero.ui.money.manager

import android.os.Looper
import com.yy.android.small.pluginbase.IPluginManager
import com.yy.core.revenue.bean.UserAccountResBean
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.PluginEntryPoint
import com.yy.mobile.plugin.fennero.ui.money.WalletView
import hostapp.HostServices
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.TestRegistry
import tv.athena.live.streambase.services.revenue.RevenueService

@RunWith(RobolectricTestRunner::class)
class RechargeManagerTest {

    @Test
    fun theRechargeViewGetsTheBalanceTheRevenueServerAnswers() {
        // the revenue server answers the balance query (cmd 1005) of the signed-in user
        RevenueService.getInstance().registerServer(0) { packet ->
            val all = packet.toBytes()
            val request = JSONObject(JSONObject(String(all.copyOfRange(15, all.size))).getString("payload"))
            if (request.getInt("cmd") != 1005) null
            else JSONObject().put("cmd", 2005).put("seq", request.getString("seq")).put("result", 1)
                .put("balance", 1234.0).toString().toByteArray()
        }
        LoginHelper.signIn(7L)
        HostServices.register(RuntimeEnvironment.getApplication())
        PluginEntryPoint.INSTANCE.initialize(TestRegistry.answering(IPluginManager::class.java) { _, _ -> null })
        var accounts: List<UserAccountResBean.AccountListBean>? = null
        val view = TestRegistry.answering(WalletView::class.java) { method, args ->
            @Suppress("UNCHECKED_CAST")
            if (method == "onGetUserAccountResult") accounts = args[0] as List<UserAccountResBean.AccountListBean>
            null
        }

        RechargeManager(4, view, false).queryCurrencyUserAccount()
        for (i in 0 until 40) {
            if (accounts != null) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(listOf(4 to 1234L), accounts?.map { it.currencyType to it.amount })
    }
}

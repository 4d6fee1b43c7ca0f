package com.yy.mobile.plugin.fennero.ui.money.manager

import android.os.Looper
import com.yy.core.revenue.bean.UserAccountResBean
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.ui.money.WalletView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.HostStart
import testing.RevenueBalance
import testing.TestRegistry

@RunWith(RobolectricTestRunner::class)
class RechargeManagerTest {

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

        RechargeManager(4, view, false).queryCurrencyUserAccount()
        for (i in 0 until 40) {
            if (accounts != null) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(listOf(4 to 1234L), accounts?.map { it.currencyType to it.amount })
    }
}

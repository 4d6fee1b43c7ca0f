package com.yy.dreamer.wxapi

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.os.bundleOf
import com.tencent.mm.opensdk.modelpay.PayResp
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ChannelNavigator2
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.HostStart
import testing.RevenueServer
import testing.RoomInfoHttpServer

@RunWith(RobolectricTestRunner::class)
class WXPayEntryActivityTest {

    @Test
    fun aWeChatPayResultHandedToThePayPageReachesTheRoomsRechargeDialog() {
        // the revenue server: Y coin's charge list (1021) and an order (1022) with its WeChat pay link
        RevenueServer.serve { request ->
            RevenueServer.reply(request).apply {
                when (request.getInt("cmd")) {
                    1021 -> put("chargeList", JSONArray().put(JSONObject().put("cid", 0).put("srcAmount", 6.0).put("destAmount", 600))
                        .put(JSONObject().put("cid", 1).put("srcAmount", 30.0).put("destAmount", 3000)))
                    1022 -> put("orderId", 5).put("payUrl", JSONObject().put("appid", "wx1").put("partnerid", "p").put("prepayid", "pp")
                        .put("package", "Sign=WXPay").put("noncestr", "n").put("timestamp", "1").put("sign", "s").toString())
                }
            }
        }
        RoomInfoHttpServer.start()
        LoginHelper.signIn(7L)
        HostStart.startPlugin()
        val room = HostStart.enterRoom(100, 200)
        // the device's WeChat as its SDK checks it: signed with WeChat's certificate, serving pay
        val certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }
        shadowOf(room.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(certificate.get(null) as String))
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm"; metaData = bundleOf("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION" to 0x22000001) }
        })
        DartsApi.getDartsNullable(ChannelNavigator2::class.java).toRechargeYbDialog()
        fun view(id: Int) = room.supportFragmentManager.findFragmentByTag("Navigator")?.view?.let(HostStart::views)?.firstOrNull { it.id == id }
        HostStart.waitFor { ((view(R.id.flow_pay_amount) as? ViewGroup)?.childCount ?: 0) > 0 }

        // the first amount (selected from the start), paid by WeChat: one tap moves the pay way off Alipay (selected from the start)
        val payWays = view(R.id.flow_pay_way) as ViewGroup
        payWays.getChildAt(1).performClick()
        assertEquals(listOf(false, true), (0 until payWays.childCount).map { payWays.getChildAt(it).isSelected })
        (view(R.id.ck_agree_privacy) as CheckBox).isChecked = true
        view(R.id.btn_confirm_recharge)!!.performClick()
        // the order's answer closes the loading and hands the pay request to the WeChat SDK (no WeChat opens here)
        assertTrue(HostStart.waitFor { ShadowDialog.getLatestDialog()?.isShowing == false })

        // WeChat answers the payment to the pay page: paid
        Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get().onResp(PayResp())
        assertTrue(HostStart.waitFor { ShadowToast.getTextOfLatestToast() == room.getString(R.string.pay_success) })
    }
}

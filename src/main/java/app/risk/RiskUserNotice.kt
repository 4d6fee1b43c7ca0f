/*
 * Configures and starts the risk-control SDK with screen state, login identity and device data.
 * init starts the screen state receiver first, because the request callback reads
 * ScreenStateReceiver.mScreenState. It then builds a RiskConfig and hands it to RiskImpl. The SDK
 * calls back into two lambdas: one answers whether the screen is on, and the other gets a fresh
 * extra-info map from setExtInfo.
 */
package app.risk

import ServiceLocator2.ServiceLocator
import user.ChannelInfoProvider
import com.baidu.android.common.util.DeviceId
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.platform.riskcontrol.sdk.core.RiskConfig
import com.platform.riskcontrol.sdk.core.RiskImpl
import com.yy.mobile.bizmodel.login.AnonymousLoginProvider
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.plugin.fennero.risk.ScreenState
import com.yy.mobile.plugin.fennero.risk.ScreenStateReceiver
import com.yy.mobile.util.log.Logger
import com.garvato.core.forebackground.ForegroundManager
import com.yy.mobile.util.DeviceUtils

object RiskUserNotice {

    const val TAG = "RiskUserNotice"

    fun init() {
        LogInjectManager.info("Inject_RiskUserNotice", "init")
        Logger.record(TAG, "init")
        ScreenStateReceiver.initReceiver()

        // The user id is read once at build time, so a later login does not change it in the
        // config, whereas setExtInfo rereads uid on every call.
        val config = RiskConfig.Builder.newBuilder().setContext(BasicConfig.getInstance().appContext)
            .setListener(LogInjectLogger()).setAppKey("1.0.0").setChannel(DeviceUtils.getHdid())
            .setUserId(LoginHelper.getUid().toString()).setRequest {
                LogInjectManager.info("Inject_RiskUserNotice", "init\$lambda-0")
                // True only when the receiver last saw SCREEN_ON, and any other state gives false.
                return@setRequest ScreenStateReceiver.mScreenState == ScreenState.SCREEN_ON
            }.setResponse {
                LogInjectManager.info("Inject_RiskUserNotice", "init\$lambda-1")
                return@setResponse setExtInfo()
            }.build()
        RiskImpl.getInstance().init(config)
    }

    private fun setExtInfo(): Map<String, String> {
        LogInjectManager.info("Inject_RiskUserNotice", "setExtInfo")
        return mutableMapOf<String, String>().apply {
            val isForeground = ForegroundManager.getInstance().isForeground
            put("page_id_ste", if (isForeground) "1" else "0")
            // Gives the current channel's topSid as text, or an empty string when no provider or
            // channel info is found.
            put("cur_sid", ServiceLocator.get<ChannelInfoProvider>(ChannelInfoProvider::class.java)?.currentChannelInfo?.run {
                    ServiceLocator.get<ChannelInfoProvider>(ChannelInfoProvider::class.java)?.currentChannelInfo?.topSid.toString()
                } ?: "")
            put("uid", LoginHelper.getUid().toString())
            // A logged-in user reports their uid. Otherwise the anonymous uid is used, and a guest
            // with no anonymous provider gives "0".
            put("current_user_id", (if (LoginHelper.isLogin()) LoginHelper.getUid() else ServiceLocator.get<AnonymousLoginProvider>(AnonymousLoginProvider::class.java)?.getAnoymousUid() ?: 0L).toString())
            put("sys", "2")
            // A null hdid or CUID becomes an empty string, so the map holds no nulls.
            put("hdid", DeviceUtils.getHdid() ?: "")
            put("bdcuid", DeviceId.getCUID(BasicConfig.getInstance().appContext) ?: "")
            // This is inverted relative to the request lambda: 0 means the screen is on, and 1
            // means any other state.
            put("scrn_ste", if (ScreenStateReceiver.mScreenState == ScreenState.SCREEN_ON) "0" else "1")
        }
    }
}

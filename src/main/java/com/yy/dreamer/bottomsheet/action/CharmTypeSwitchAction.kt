/*
 * Opens the seat-value setting page as a half-bottom web dialog, passing the room's current seat
 * value type in the URL query. The host depends on whether the environment setting is Product. A
 * separate event is reported when the action is created.
 */
package com.yy.dreamer.bottomsheet.action

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.seat.RoomSeatManager
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.consts.Env
import com.yy.core.room.bean.WinType
import com.yy.dreamer.webview.WebDialogHelper
import com.yy.mobile.dreamer.baseapi.common.ApiConfig
import com.yy.mobile.plugin.fennero.core.zensatra.entity.SeatValueType
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.util.log.Logger

class CharmTypeSwitchAction: DefaultMenuAction() {

    companion object {
        private const val TAG = "CharmTypeSwitchAction"
        private const val URL_PATH = "/yo_seat_number_setting/index.html?seatType="
    }

    override fun onClick(activity: Context?, fragmentManager: FragmentManager,
                         callback: ClickCallback) {
        // 0.9328358f * 100 is about 93.28; it is passed as the dialog's height argument.
        val height = 0.9328358f * 100
        // Falls back to SeatValueType.CHARM when no RoomSeatManager is available or its
        // seatValueType is null.
        val type = (DartsApi.getDartsNullable(RoomSeatManager::class.java)?.seatValueType
            ?: SeatValueType.CHARM).type
        Logger.debug(TAG, "type:${type}")
        WellatoReporter.reportEventWithSidSsid("60138539", true)
        val domain = if (Env.getInstance().uriSetting != Env.UriSetting.Product) {
            "https://" + ApiConfig.getInstance().hdYoTestDomain()
        } else {
            "https://" + ApiConfig.getInstance().hdYoDomain()
        }

        WebDialogHelper.showWebDialog(
            domain + URL_PATH + type,
            WinType.HalfBottom.type, height, 0.3f
        )
    }

    override fun onCreate() {
        super.onCreate()
        WellatoReporter.reportEventWithSidSsid("60138540", true)
    }
}

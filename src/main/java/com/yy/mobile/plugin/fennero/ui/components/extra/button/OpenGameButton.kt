/*
 * Inflates a join-game layout into a horizontal, centred ISmartView, labels it with the open-game
 * string and makes the whole view clickable. onCreate must inflate before calling refreshView,
 * since refreshView writes into the TextView it finds in that layout. refreshView reads the cached
 * room detail once and sends event "0021". The click handler then either launches the room's game
 * package or asks ChannelNavigator2 to show the open-game component, and afterwards sends "0022".
 */
package com.yy.mobile.plugin.fennero.ui.components.extra.button

import app.channel.room.RoomController
import helper.ActivityHelper
import ServiceLocator2.ServiceLocator
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ChannelNavigator2
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.widget.marqueelayout.ISmartView
import com.yy.peiwan.util.AppUtil
import com.yy.peiwan.util.KtExtentionsUtil

class OpenGameButton(context: Context?) : ISmartView(context) {

    override fun getViewTag(): String {
        LogInjectManager.info("Inject_OpenGameButton", "getViewTag")
        return tag
    }

    private val tag = OpenGameButton::class.java.simpleName
    private var joinGameText: TextView? = null

    override fun onCreate() {
        LogInjectManager.info("Inject_OpenGameButton", "onCreate")
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        LayoutInflater.from(context).inflate(R.layout.widget_join_game_btn, this)
        joinGameText = findViewById<TextView>(R.id.tv_join_game)
        refreshView()
    }

    private fun refreshView() {
        LogInjectManager.info("Inject_OpenGameButton", "refreshView")
        // The click lambda captures this value. Clicks therefore use the room detail cached when
        // refreshView ran, not at click time. A null value, from a missing service or an empty
        // cache, always leads to the panel branch.
        val roomDetailInfo = ServiceLocator.getService(RoomController::class.java)?.getCachedRoomDetailInfo()
        WellatoReporter.reportEvent("0021")
        joinGameText?.text = context?.resources?.getString(R.string.str_open_game)
        isClickable = true
        // Launches the game if it is installed, otherwise shows the open-game panel
        KtExtentionsUtil.setThrottleClickListener(this, 800) {
            LogInjectManager.info("Inject_OpenGameButton\$refreshView\$1", "invoke")

            // With a null context a click does nothing and sends no event.
            if (context != null) {
                if (roomDetailInfo != null && AppUtil.isAppInstalled(context, roomDetailInfo.gameProps.androidPackage)) {
                    // A null package name falls back to an empty string.
                    AppUtil.launchApp(context!!, roomDetailInfo!!.gameProps.androidPackage ?: "")
                } else {
                    // The panel is shown only if the context resolves to a FragmentActivity.
                    // Otherwise nothing opens, but "0022" below is still sent.
                    ActivityHelper.ActivityResolver.getFragmentActivity(context)?.let { activity ->
                        ServiceLocator.getService(ChannelNavigator2::class.java)
                            ?.showChannelOpenGameComponent(activity, activity.supportFragmentManager, null)
                    }
                }
                // Sent after either branch, so it counts clicks rather than successful launches.
                WellatoReporter.reportEvent("0022")
            }
        }
    }

}

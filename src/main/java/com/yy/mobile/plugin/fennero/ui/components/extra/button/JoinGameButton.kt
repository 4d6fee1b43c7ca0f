/*
 * Shows a join-game button that reports an exposure event when built and, on click, hides itself
 * and queues the user for the room's game. onCreate inflates the layout and then calls
 * refreshView. refreshView reads the cached room detail once and captures it, together with the
 * report parameters, in the click handler.
 */
package com.yy.mobile.plugin.fennero.ui.components.extra.button

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView

import gamecore.BaseGameApi as DialogManager
import app.channel.room.RoomController
import ServiceLocator2.ServiceLocator
import statistic.StatisticReporter

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.ui.widget.marqueelayout.ISmartView
import com.yy.peiwan.util.KtExtentionsUtil

class JoinGameButton(context: Context?) : ISmartView(context) {
    private var joinText: TextView? = null
    private val tag = this.javaClass.simpleName
    override fun getViewTag(): String {
        LogInjectManager.info("Inject_JoinGameButton", arrayOf<Any?>("getViewTag"))
        return tag
    }

    override fun onCreate() {
        LogInjectManager.info("Inject_JoinGameButton", arrayOf<Any?>("onCreate"))
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        LayoutInflater.from(context).inflate(R.layout.widget_join_game_btn, this)
        this.joinText = findViewById(R.id.tv_join_game)

        refreshView()
    }

    private fun refreshView() {
        LogInjectManager.info("Inject_JoinGameButton", arrayOf<Any?>("refreshView"))
        val roomController =
            ServiceLocator.getService(RoomController::class.java) as RoomController?
        val cachedRoomDetailInfo = roomController?.getCachedRoomDetailInfo()
        joinText?.text = context?.resources?.getString(R.string.str_join_game)

        val param =  HashMap<String,Any>()
        // String templates turn a missing room or game into the text "null" rather than skipping
        // the key.
        param.put("sid_game_id","${cachedRoomDetailInfo?.gameProps?.id}")
        param.put("game_sparea_id","${cachedRoomDetailInfo?.gameProps?.zoneId}")
        (ServiceLocator.getService(StatisticReporter::class.java) as StatisticReporter?)?.sendEventStatistic("10702","0026", param)

        isClickable = true
        // The handler works on the room detail and param map captured above, so a click reports
        // and joins with the values read at refresh time, not fresh ones.
        KtExtentionsUtil.throttleClick(this, 800L, {
            LogInjectManager.info("Inject_JoinGameButton\$refreshView\$1", arrayOf<Any?>("invoke"))
            setViewVisible = false

            val dialogManager = ServiceLocator.getService(DialogManager::class.java) as DialogManager?
            if (cachedRoomDetailInfo != null) dialogManager?.joinQueue( cachedRoomDetailInfo.gameProps.id.toLong(),
                cachedRoomDetailInfo.gameProps.name,10)

            (ServiceLocator.getService(StatisticReporter::class.java) as StatisticReporter?)?.sendEventStatistic("10702","0002", param)
        }, "10702_00020")
    }

}

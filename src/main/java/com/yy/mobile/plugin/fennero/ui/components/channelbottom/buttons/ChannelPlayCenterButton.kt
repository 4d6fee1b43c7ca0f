/*
 * A room bottom-bar button that shows itself only once a game list for the room's game type comes
 * back with at least one entry whose status is 1; on click it opens the play-center menu. The game
 * type arrives in two ways: through the GameTypeEventArgs bus event, or from setRoomType, which is
 * used when the view is attached. Either path calls fetchListFromGameCenter, which filters the
 * list and posts handleResult to switch visibility. The event binder is bound in init and again on
 * attach, and unbound on detach.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import androidx.fragment.app.FragmentActivity
import app.channel.admin.GameTypeEventArgs
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.auth.LoginChecker
import com.yy.core.room.play.PlayEntity
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomBottomLoadedSampling
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.IChannelBottomSheetApi
import com.yy.mobile.plugin.fennero.core.config.RoomGameType
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.base.ChannelBottomButtonBase
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager

/**
 * 游戏广场入口
 *
 * 只控制显示和隐藏。
 * 监听: GameTypeEventArgs，获取gameType，
 * 获取对应的游戏list并且根据status过滤。
 * 如果list非空显示按钮，空则隐藏。
 */
class ChannelPlayCenterButton @JvmOverloads constructor(
    context: Context,
    private val fragmentManager: androidx.fragment.app.FragmentManager,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChannelBottomButtonBase(context, attrs, defStyleAttr), EventCompat {

    companion object {
        private const val TAG = "ChannelPlayCenterButton"
    }

    /**
     * Created on first bind and kept after unbinding, so detach and reattach cycles reuse the same
     * proxy.
     */
    private var eventBinder: EventBinder? = null

    /**
     * Read only in onAttachedToWindow, so a value set while already attached is not fetched until
     * the next attach.
     */
    var mRoomType: RoomGameType? = null

    init {
        buttonImageView.setVisibility(VISIBLE)
        buttonImageView.contentDescription = "btn_room_bottom_playcenter"
        buttonImageView.setImageResource(R.drawable.ic_btbar_play_center)
        // Starts hidden and stays hidden until handleResult gets a non-empty list.
        visibility = GONE
        onEventBind()
        Logger.info(TAG, "init")
    }


    /**
     * If the api lookup returns null, the list is null and the button is hidden. The map casts
     * each element to PlayEntity, so any element of another type throws ClassCastException. For
     * example, entries with statuses 1, 0, 1 keep two items, and the button is shown.
     */
    private fun fetchListFromGameCenter(gameType: RoomGameType?) {
        val api = CoreApiManager.getInstance().getApi(IChannelBottomSheetApi::class.java)
        val playEntityList =
                api?.getGameListByGameType(gameType)?.map {
                    return@map it as PlayEntity
                }?.filter {
                    return@filter it.entity.status == 1
                }
        // These three sampling events are recorded on every fetch, whatever the list turns out to
        // be.
        uploadStatisticData("event2")
        uploadStatisticData("event3")
        uploadStatisticData("event5")
        // View.post runs handleResult on the UI thread's queue, so visibility is changed there no
        // matter which thread called the fetch.
        this@ChannelPlayCenterButton.post {
            handleResult(playEntityList)
        }
    }

    private fun handleResult(list: List<PlayEntity>?) {
        Logger.info(TAG, "handleResult: ${list?.size}")
        // Event "0020" is reported each time a non-empty result arrives, so repeated fetches
        // report it repeatedly.
        if (StringUtils2.isEmpty(list)) {
            Logger.info(TAG, "list is null, gone")
            visibility = GONE
        } else {
            Logger.info(TAG, "list is not null, visible")
            visibility = VISIBLE
            WellatoReporter.reportEvent("0020")
        }
    }

    private fun uploadStatisticData(eventId: String){
        StatisticMonitorService.get(RoomBottomLoadedSampling::class.java).addEvent(eventId)
    }

    override fun onButtonClick() {
        Logger.info(TAG, "onClick")
        // Reported before the login check, so it is counted even when the menu is not opened.
        WellatoReporter.reportEvent("0021")
        LoginChecker.checkLogin({
            val context = this@ChannelPlayCenterButton.context
            // The activity's own supportFragmentManager is preferred. The constructor's
            // fragmentManager is used only when the context is not a FragmentActivity. Each open
            // passes a fresh, empty Bundle.
            if (context is FragmentActivity) {
                val api =
                        CoreApiManager.getInstance().getApi(IChannelBottomSheetApi::class.java)
                api.showPlayCenterMenuComponent(context, context.supportFragmentManager, Bundle())
            } else {
                val api =
                        CoreApiManager.getInstance().getApi(IChannelBottomSheetApi::class.java)
                api.showPlayCenterMenuComponent(
                    context,
                    this@ChannelPlayCenterButton.fragmentManager,
                    Bundle()
                )
            }
        },
                "10728_0021")
    }

    /**
     * 根据事件中的游戏类型尝试获取数据
     */
    @BusEvent(scheduler = 4)
    fun onGameDynamicEvent(event: GameTypeEventArgs) {
        Logger.info(TAG, "onGameDynamicEvent gameType: ${event.gameType}")
        fetchListFromGameCenter(event.gameType)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onEventBind()
        Logger.debug(TAG, "onAttachedToWindow")
        // Fetching again with the stored type on attach keeps visibility in line with the current
        // list after the view has been detached and attached again.
        if (mRoomType != null) {
            fetchListFromGameCenter(mRoomType)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.debug(TAG, "onDetachedFromWindow")
        onEventUnBind()
    }

    override fun onEventBind() {
        if (eventBinder == null) {
            eventBinder = ChannelPlayCenterButtonEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    /**
     * Leaves eventBinder set so that onEventBind can bind the same instance again.
     */
    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    fun setRoomType(roomType: RoomGameType) {
        Logger.info(TAG, "setRoomType: $roomType")
        // Only stores the type and does no fetch of its own.
        mRoomType = roomType
    }
}

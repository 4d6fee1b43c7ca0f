/*
 * Shows up to two dynamic entry buttons for the room's current game type in a horizontal,
 * end-aligned row, along with at most one custom view that bus events place at position 0. A fetch
 * runs on attach, on game-type events and 500 ms after login. The fetch builds a candidate list,
 * and handleResult filters and sorts it into entries. Rebuilds go through updateButtons, which is
 * posted when entries change and also called from onGlobalLayout when the measured width changes.
 * updateButtons picks as many entries as fit the width and rebuilds only the untagged children.
 * Event binding and the layout listener live between onAttachedToWindow and onDetachedFromWindow.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import app.channel.admin.GameTypeEventArgs
import app.channel.event3.ChannelBottomConfigEntranceAddEvent
import app.channel.event3.ChannelBottomConfigEntranceRemoveEvent
import app.channel.room.RoomController
import ServiceLocator2.ServiceLocator
import app.liveevent.LoginSucceedEvent
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.core.room.play.PlayEntity
import com.yy.dreamer.statisticmonitor.StatisticMonitorService
import com.yy.dreamer.statisticmonitor.biz.completionrate.sampling.RoomBottomLoadedSampling
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.dreamer.baseapi.common.MaskType
import com.yy.mobile.dreamer.baseapi.common.PlatformUtil
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.api.IChannelBottomSheetApi
import com.yy.mobile.plugin.fennero.core.config.RoomGameType
import com.yy.mobile.plugin.fennero.core.config.RoomIdentityProvider
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.peiwan.util.KtExtentionsUtil.ensureNoParent
import com.yy.peiwan.util.ScreenUtil

class ChannelConfigEntranceButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ViewTreeObserver.OnGlobalLayoutListener,
    EventCompat {
    companion object {
        private const val TAG = "ChannelConfigEntranceButton"
    }

    /**
     * Handed to each ChannelDynamicButton when updateButtons creates it; buttons already built
     * keep the value they were given.
     */
    var fragmentManager: FragmentManager? = null
    /**
     * Last width seen in onGlobalLayout. It starts at 0, so no dynamic buttons appear before the
     * first layout pass. It shadows View's width property, so the real width is read with
     * getWidth().
     */
    private var width = 0
    /**
     * Filtered and sorted result of the latest fetch, null before any fetch; equality against a
     * new result skips redundant rebuilds.
     */
    private var entries: List<PlayEntity>? = null
    private var eventBinder: EventBinder? = null
    /**
     * Entries currently rendered, in child order: entry 1 first and entry 0 last, so entry 0 sits
     * at the end edge.
     */
    private var shownEntries = mutableListOf<PlayEntity>()
    /**
     * Main-looper handler used only for the delayed post-login fetch.
     */
    val mHandler = Handler(Looper.getMainLooper())
    /**
     * Fetches only once room detail info is cached, falling back to the none game type when no
     * identity is available.
     */
    private val mRunnable = Runnable {
        val roomController = ServiceLocator.getCore(RoomController::class.java)
        if (roomController?.getCachedRoomDetailInfo() != null) {
            val gameType = ServiceLocator.getCore(RoomIdentityProvider::class.java)
                ?.getIdentity()?.roomGameIdentity?.gameType ?: RoomGameType.getNone()
            fetchListFromGameCenter(gameType = gameType)
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.END
    }

    /**
     * Every button is a square of getOneButtonWidth() px with an optional 8dp right margin, so the
     * fit thresholds in updateButtons match the real layout.
     */
    private fun addButtonView(
        view: View,
        isRightMargin: Boolean = true,
        index: Int = -1
    ) {
        val param = LinearLayout.LayoutParams(
            getOneButtonWidth(), getOneButtonWidth()
        )
        param.setMargins(
            0, 0, if (isRightMargin) ScreenUtil.dp2px(
                context,
                8f
            ) else 0, 0
        )
        // Called before addView, which throws if the view already has a parent.
        view.ensureNoParent()
        Logger.debug(TAG, "addButtonView view: $view")
        // A negative index or an empty row appends, so the default of -1 always adds at the end.
        if (index >= 0 && childCount > 0) {
            addView(view, index, param)
        } else {
            addView(view, param)
        }
    }

    /**
     * On the YY mask, takes the last enabled entry with fieldType 1 and priority 0. On every mask,
     * it then appends all fieldType 4 entries without checking priority or enabled. If the API is
     * missing, an empty list still reaches handleResult and clears entries.
     */
    private fun fetchListFromGameCenter(gameType: RoomGameType) {
        Logger.debug(TAG, "fetchListFromGameCenter: $gameType")
        val list: ArrayList<PlayEntity> = ArrayList()
        if (PlatformUtil.maskType() == MaskType.YY) {
            CoreApiManager.getInstance()
                .getApi<IChannelBottomSheetApi?>(IChannelBottomSheetApi::class.java)
                ?.getGameListByGameType(gameType)?.mapNotNull { entity ->
                if (entity.entity.fieldType == 1 && entity.entity.priority == 0 && entity.entity.enabled) {
                    return@mapNotNull entity
                } else {
                    return@mapNotNull null
                }
            }?.lastOrNull()?.let { entity ->
                list.add(entity)
            }
        }
        Logger.debug(TAG, "FIELD_BOTTOM_LEFT after size: ${list.size}")
        CoreApiManager.getInstance()
            .getApi<IChannelBottomSheetApi?>(IChannelBottomSheetApi::class.java)
            ?.getGameListByGameType(gameType)?.mapNotNull { entity ->
            if (entity.entity.fieldType == 4) {
                return@mapNotNull entity
            } else {
                return@mapNotNull null
            }
        }?.let { entities ->
            if (entities.isNotEmpty()) {
                list.addAll(entities)
            }
        }
        Logger.debug(TAG, "FIELD_BOTTOM_RIGHT_APP after size: ${list.size}")
        handleResult(list)
    }

    private fun handleResult(list: List<PlayEntity>?) {
        Logger.debug(TAG, "handleResult: ${list?.size}")
        // Keeps only priority 0 and 1 entries and sorts them ascending with a stable sort. For
        // example, priorities [1,0,2,0] become [1,0,0], then [0,0,1].
        val filterList = list?.filter { it.entity.priority == 0 || it.entity.priority == 1 }
        Logger.debug(TAG, "filter size: ${filterList?.size}")
        val newList = filterList?.sortedWith { o1, o2 -> o1.entity.priority - o2.entity.priority }
        Logger.debug(TAG, "handleResult: newList：${newList?.size}")
        // List equality compares elements with equals. post makes updateButtons run on the UI
        // thread whatever thread called this.
        if (entries != newList) {
            entries = newList
            post { updateButtons() }
        }
    }

    private fun getOneButtonWidth(): Int {
        // 32dp on YOMI and 36dp otherwise; this one value drives both the button size and the fit
        // thresholds.
        return (if (PlatformUtil.maskType() == MaskType.YOMI) {
            KtExtentionsUtil.dpToPx(32)
        } else {
            KtExtentionsUtil.dpToPx(36)
        }).toInt()
    }

    private fun updateButtons() {
        val oneWidth = getOneButtonWidth()
        // Worked example at density 3 with 36dp buttons: oneWidth is 108 px and twoWidth is
        // 108*2+24 = 240 px. A width of 150 shows one button, 240 or more shows two, and under 108
        // shows none.
        val twoWidth = oneWidth * 2 + ScreenUtil.dp2px(context, 8f)
        Logger.debug(TAG, "updateButtons: width: $width, oneWidth: $oneWidth, twoWidth: $twoWidth")
        val newShowEntryList = mutableListOf<PlayEntity>()
        if (width in oneWidth..<twoWidth) {
            entries?.getOrNull(0)?.let { newShowEntryList.add(it) }
        } else if (width >= twoWidth) {
            entries?.getOrNull(1)?.let { newShowEntryList.add(it) }
            entries?.getOrNull(0)?.let { newShowEntryList.add(it) }
        }
        Logger.debug(TAG, "updateButtons: newShowEntryList：${newShowEntryList.size}")
        // Rebuilds only when the chosen entries differ. Custom views are never touched here.
        if (newShowEntryList != shownEntries) {
            Logger.debug(TAG, "refresh buttons: ${newShowEntryList.size}")
            // Custom views added through events are tagged and kept; only dynamic buttons are rebuilt
            var index = childCount - 1
            // Walks backwards so that removing a child does not shift the indices still to be
            // visited.
            while (index >= 0) {
                val view = getChildAt(index)
                if (view.getTag(R.id.channel_bottom_custom_view_boolean) == null) {
                    removeViewAt(index)
                }
                index--
            }
            shownEntries = newShowEntryList
            shownEntries.forEachIndexed { index, entry ->
                val view = ChannelDynamicButton(context).also {
                    // Fixed ids go by display position, not by entry, so the id for a given entry
                    // changes when one button or two are shown.
                    it.id = when (index) {
                        0 -> R.id.channel_dynamic_button_1
                        1 -> R.id.channel_dynamic_button_2
                        else -> View.generateViewId()
                    }
                    it.fragmentManager = fragmentManager
                }
                // Every button except the last gets the 8dp gap, so the trailing button sits flush
                // against the end edge.
                addButtonView(view, index != shownEntries.size - 1)
                view.setPlayEntity(entry)
            }
        }
    }

    private fun uploadStatisticData(eventId: String) {
        StatisticMonitorService.get(RoomBottomLoadedSampling::class.java)
            .addEvent(eventId)
    }

    @BusEvent(sync = true)
    fun onChannelBottomConfigEntranceAddEvent(args: ChannelBottomConfigEntranceAddEvent) {
        Logger.debug(TAG, "onChannelBottomConfigEntranceAddEvent: $args")
        // Only one tagged custom view is kept. A tagged view already at index 0 is replaced, while
        // an untagged first child stays in place.
        if (childCount > 0 && getChildAt(0)
                .getTag(R.id.channel_bottom_custom_view_boolean) != null
        ) {
            Logger.debug(
                TAG,
                "remove customview id: ${getChildAt(0).getTag(R.id.channel_bottom_custom_view_id)}"
            )
            removeViewAt(0)
        }
        // The boolean tag shields the view from updateButtons removals, and the id tag lets the
        // remove event match it.
        args.view.setTag(R.id.channel_bottom_custom_view_boolean, true)
        args.view.setTag(R.id.channel_bottom_custom_view_id, args.id)
        // It gets a right margin only when other children follow it. On an empty row, index 0
        // falls through to an append.
        addButtonView(args.view, childCount > 0, 0)
    }

    @BusEvent(sync = true)
    fun onChannelBottomConfigEntranceRemoveEvent(args: ChannelBottomConfigEntranceRemoveEvent) {
        Logger.debug(TAG, "onChannelBottomConfigEntranceRemoveEvent: $args")
        // Removes the first child only if its id tag equals args.id; any other id is ignored.
        if (childCount > 0 && getChildAt(0)
                .getTag(R.id.channel_bottom_custom_view_id) == args.id
        ) {
            Logger.debug(TAG, "remove customview id: ${args.id}")
            removeViewAt(0)
        }
    }

    @BusEvent(scheduler = 4)
    fun onGameTypeEvent(event: GameTypeEventArgs) {
        Logger.debug(TAG, "onGameDynamicEvent gameType: ${event.gameType}")
        // Refetches for the new game type, then records three sampling events for room-bottom load
        // tracking.
        fetchListFromGameCenter(event.gameType)
        uploadStatisticData("event2")
        uploadStatisticData("event3")
        uploadStatisticData("event5")
    }

    @BusEvent(sync = true)
    fun onReceiveLoginSucceedEventArgs(args: LoginSucceedEvent) {
        Logger.info(TAG, "onReceiveLoginSucceedEventArgs")
        // Removing before posting debounces the fetch, so several logins within 500 ms lead to one
        // fetch.
        mHandler.removeCallbacks(mRunnable)
        mHandler.postDelayed(mRunnable, 500L)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.info(TAG, "onAttachedToWindow isLogin=${LoginHelper.isLogin()}")
        // Reapplies END gravity on each attach, so the buttons hug the end edge even if gravity
        // was changed while detached.
        gravity = Gravity.END
        onEventBind()
        viewTreeObserver?.addOnGlobalLayoutListener(this)
        val roomController = ServiceLocator.getCore(RoomController::class.java)
        // Fetches right away only when room info is already cached; otherwise the login or
        // game-type events trigger the fetch.
        if (roomController?.getCachedRoomDetailInfo() != null) {
            val gameType = ServiceLocator.getCore(RoomIdentityProvider::class.java)
                ?.getIdentity()?.roomGameIdentity?.gameType ?: RoomGameType.getNone()
            fetchListFromGameCenter(gameType = gameType)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.info(TAG, "onDetachedFromWindow")
        // Mirrors attach and also cancels any pending post-login fetch so it cannot run after
        // detach.
        onEventUnBind()
        viewTreeObserver?.removeOnGlobalLayoutListener(this)
        mHandler.removeCallbacks(mRunnable)
    }

    override fun onEventBind() {
        // The proxy is created once and reused across reattachments.
        if (eventBinder == null) {
            eventBinder = ChannelConfigEntranceButtonEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        eventBinder?.unBindEvent()
    }

    override fun onGlobalLayout() {
        // Only width changes trigger updateButtons, so layout passes that keep the same width cost
        // nothing.
        if (getWidth() != width) {
            width = getWidth()
            Logger.debug(TAG, "onGlobalLayout: width: $width")
            updateButtons()
        }
    }
}

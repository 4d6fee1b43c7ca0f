/*
 * Bottom-anchored dialog that lets the user pick a game, join its queue and follow the queue or
 * play state. onViewCreated reads the arguments and binds views and adapters. loadData then starts
 * three background requests (recent games, privilege minutes, game list) whose results arrive on
 * the main thread. Every display change goes through setViewMode, which stores barState and picks
 * a render method; bindButtonState rewires the main button, and refreshAdapters pushes the current
 * game id and state to both lists. Bus handlers for join, rank, enter, kick-off, play-time, RTT
 * and connectivity events feed the same path, and a one-second timer counts down the queue
 * estimate until cancelTimer stops it.
 */
package com.yy.dreamer.opengame

import gameidle.GameIdleReporter
import freequeue.FreeQueueApi
import privilege.PrivilegeBundle
import gamecore.BaseGameApi as GameQueueService
import gamequeue.RecentGameApi
import gameevent.BsUploadResponse
import gameevent.CommonAuthUnicastEventArgs
import gameevent.FetchSubChInfoEventArgs
import gameevent.GameEnterEvent
import gameevent.GamingMessageEvent
import gameevent.GamingTimeEvent
import gameevent.GameStatusEvent
import channelstate.MultiKickOffEvent
import gameevent.QueueRankEvent
import teenager.DialogManager
import connectivity.ConnectivityChangeEvent
import ServiceLocator2.ServiceLocator
import com.yy.mobile.EventBus
import com.yy.mobile.plugin.ClickTaskRunner as AppContext
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ColorUtil
import com.yy.peiwan.util.SpanBuilder
import com.yy.peiwan.util.TimeUtils
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.common.util.AppContextHolder
import com.yy.common.Image.ImageManager
import com.yy.common.recyle.SafeLinearLayoutManager
import com.yy.core.bag.bean.FreeQueueCardBean
import com.yy.core.bag.bean.GameFreeTimeBean
import com.yy.core.zennorio.bean.RecentGame
import com.yy.core.zennorio.bean.RecentGameEntity
import com.yy.core.cloudgamequeue.GameState
import com.yy.core.cloudgamequeue.bean.GameStatusBean
import com.yy.core.cloudgamequeue.bean.QueueingMessageBean
import com.yy.core.yyp.smart.SmartFlyper
import com.yy.dreamer.opengame.adapter.GameSelectAdapter
import com.yy.dreamer.opengame.adapter.RecentPlayAdapter
import com.yy.dreamer.opengame.entity.BarState
import com.yy.dreamer.opengame.entity.GameSelect
import com.yy.dreamer.opengame.entity.GameSelectRsp
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.peiwan.baseui.DreamerBasePopupComponent
import gameselect.GameSelectService
import android.animation.Animator
import android.animation.IntEvaluator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import tv.athena.live.streambase.utils.NetworkUtils

/**
 * Extends the base popup component, which supplies show, addDisposable and the
 * onEventBind/onEventUnBind hooks used below.
 */
class ChannelGameComponent : DreamerBasePopupComponent() {

    companion object {
        /**
         * Used both as the log tag and as the fragment tag passed by show2.
         */
        const val TAG = "ChannelGameComponent"
        /**
         * Starting value of the queue estimate; cancelTimer and the timer's own expiry reset
         * countdownSeconds to it.
         */
        private const val QUEUE_COUNTDOWN_SECONDS = 15
        /**
         * Upper bound for a displayed RTT; readings above it, and readings of zero, are shown as
         * this value.
         */
        private const val MAX_RTT_MS = 1000

        /**
         * Creates a fresh instance and hands the bundle and TAG to the base popup's show;
         * readArguments later reads "extra_game_id" and "EXTRA_UFROM" from that bundle.
         */
        fun show2(fm: FragmentManager, bundle: Bundle) {
            ChannelGameComponent().show(fm, bundle, TAG)
        }
    }

    /**
     * Signal level chosen from the RTT in onGameRttTimeChangeEvent; each value maps to its own
     * icon and text colour in updateNetState.
     */
    enum class NetState {
        STRONGER, MIDDLE, WEAK
    }

    /**
     * Game to join automatically once the game list arrives; 0, the default and the value when the
     * argument is absent, means none.
     */
    private var pendingGameId: Long = 0L

    /**
     * Source value passed to joinQueue only by the automatic join; manual joins pass 0.
     */
    private var fromSource: Int = 0

    /**
     * Shows the total of minutes computed in onPrivilegeLoaded.
     */
    var timeCountText: TextView? = null

    var recentPlayRecycler: RecyclerView? = null

    var recentPlayAdapter: RecentPlayAdapter? = null

    var emptyView: TextView? = null

    var gameSelectAdapter: GameSelectAdapter? = null

    var gameSelectRecycler: RecyclerView? = null

    /**
     * Detail panel that slides in when a game is picked.
     */
    var gameDetailLayout: View? = null

    /**
     * Single status line reused for the queue rank, the countdown, the priority-queue message and
     * the play time.
     */
    var queueStatusText: TextView? = null

    var gameLogo: ImageView? = null

    var gameNameText: TextView? = null

    var gameSubtitleText: TextView? = null

    var gameStartButton: TextView? = null

    var quitButton: TextView? = null

    /**
     * Net speed text and wifiIcon are shown together, only in gaming mode.
     */
    var netSpeedText: TextView? = null

    var wifiIcon: ImageView? = null

    var descLayout: View? = null

    /**
     * Last known queue position, kept so timer ticks can redraw the text without a new event.
     */
    private var queueRank = 1

    /**
     * Seconds left in the queue estimate; it drops below zero once, and that is when the timer
     * ends the countdown.
     */
    private var countdownSeconds = QUEUE_COUNTDOWN_SECONDS

    /**
     * Non-null while the countdown runs, which is what stops startQueueTimer from starting a
     * second interval.
     */
    private var timerDisposable: Disposable? = null

    /**
     * Current display state; it drives the button wiring, the adapter marking and which events may
     * redraw the status text.
     */
    private var barState: BarState = BarState.HIDE

    private var currentQueueBean: QueueingMessageBean? = null

    private var selectedGame: GameSelect? = null

    /**
     * Raw game state recorded by the last initializeData call.
     */
    private var currentGameState = GameState.Idle.value()

    /**
     * Wall-clock time of the last accepted RTT reading, used to limit redraws to one per two
     * seconds.
     */
    private var lastRttUpdateTime = 0L

    /**
     * Created on the first bind and reused for later bind/unbind cycles.
     */
    private var eventBinder: EventBinder? = null

    /**
     * Keeps at most the first four entries; for example, 6 games give indices 0..3. subList
     * returns a view of the list, which onRecentGamesLoaded copies with toMutableList before
     * handing it on.
     */
    private fun limitRecentGames(list: List<RecentGame>): List<RecentGame> {
        return if (list.size > 4) list.subList(0, 4) else list
    }

    /**
     * Reached through setViewMode(HIDE). The button goes back to the start action, any countdown
     * stops, and both lists drop their queue or play marking.
     */
    private fun onHideState() {
        bindButtonState(barState)
        cancelTimer()
        refreshAdapters()
    }

    /**
     * Must run before loadData because autoJoinGameById reads pendingGameId; with no arguments
     * both fields stay 0.
     */
    private fun readArguments() {
        arguments?.let {
            pendingGameId = it.getLong("extra_game_id")
            fromSource = it.getInt("EXTRA_UFROM")
        }
    }

    /**
     * The three requests run in the background, while updateBarStateFromStatus runs at once.
     * Results are observed on the main thread, so they arrive only after onViewCreated returns,
     * and restoreCurrentGame therefore sees the barState set here.
     */
    private fun loadData() {
        requestRecentGames()
        requestFreeQueueInfo()
        requestGameSelectList()
        updateBarStateFromStatus()
    }

    /**
     * Must run after bindViews, which creates the adapters; if the adapters were null, the safe
     * calls would attach nothing.
     */
    private fun bindListeners() {
        recentPlayAdapter?.setOnItemChildClickListener { adapter, _, position ->
            adapter.getItem(position)?.let {
                clickRecentGame(isAutoJoinGame = true, it)
                WellatoReporter.reportStep("0002")
            }
        }
        // Picking a tile only opens the detail panel; joining waits for the start button.
        gameSelectAdapter?.onGameSelectListener = (object : GameSelectAdapter.OnGameSelectListener {
            override fun onGameSelect(select: GameSelect) {
                Logger.d(TAG, "onGameSelect select=$select")
                showGameDetail(select)
                WellatoReporter.reportStep("0003")
            }
        })
    }

    /**
     * The view fields are nullable, so any later code must tolerate a layout that lacks one of
     * these ids.
     */
    private fun bindViews(view: View) {
        timeCountText = view.findViewById(R.id.tv_time_count)
        recentPlayRecycler = view.findViewById(R.id.recycle_recent_play)
        emptyView = view.findViewById(R.id.tv_empty)
        gameSelectRecycler = view.findViewById(R.id.recycle_game_select)
        gameDetailLayout = view.findViewById(R.id.ll_game_detail)
        queueStatusText = view.findViewById(R.id.tv_queue_status)
        gameLogo = view.findViewById(R.id.iv_game_log)
        gameNameText = view.findViewById(R.id.tv_game_name)
        gameSubtitleText = view.findViewById(R.id.tv_game_subtitle)
        gameStartButton = view.findViewById(R.id.tv_game_start)
        quitButton = view.findViewById(R.id.tv_quit)
        netSpeedText = view.findViewById(R.id.tv_net_speed)
        wifiIcon = view.findViewById(R.id.iv_wifi_icon)
        descLayout = view.findViewById(R.id.ll_desc)

        recentPlayAdapter = RecentPlayAdapter()
        // Both spacings are converted from dp, so at density 3, 8 dp becomes 24 px and 12 dp
        // becomes 36 px. The system display metrics are used when the app context is not
        // available.
        val gapMetrics = BasicConfig.getInstance()?.getAppContext()?.getResources()?.getDisplayMetrics()
            ?: Resources.getSystem().displayMetrics
        val gapSpacing = (8f * gapMetrics.density).toInt()
        val edgeMetrics = BasicConfig.getInstance()?.getAppContext()?.getResources()?.getDisplayMetrics()
            ?: Resources.getSystem().displayMetrics
        val edgeSpacing = (12f * edgeMetrics.density).toInt()
        recentPlayRecycler?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // A single item gets the 12 dp edge on both sides. Otherwise the first item gets
                // the left edge, every item except the last gets an 8 dp gap on its right, and the
                // last item gets the right edge. With three items at density 3: item 0 gets left
                // 36 and right 24, item 1 gets right 24, and item 2 gets right 36.
                val pos = parent.getChildAdapterPosition(view)
                // The count comes from the adapter's data, not from the attached children, so the
                // last-item test holds while scrolling.
                val count = recentPlayAdapter?.data?.size ?: 0
                if (count <= 1) {
                    outRect.left = edgeSpacing
                    outRect.right = edgeSpacing
                } else {
                    if (pos == count - 1) {
                        outRect.right = edgeSpacing
                    } else {
                        if (pos == 0) outRect.left = edgeSpacing
                        outRect.right = gapSpacing
                    }
                }
            }
        })
        // Recent games sit in one horizontal row, while the game tiles below use a four-column
        // grid.
        recentPlayRecycler?.layoutManager = SafeLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recentPlayRecycler?.adapter = recentPlayAdapter

        gameSelectAdapter = GameSelectAdapter()
        // GameSelectItemDecoration adds no offsets.
        gameSelectRecycler?.addItemDecoration(GameSelectItemDecoration())
        gameSelectRecycler?.layoutManager = GridLayoutManager(context, 4)
        gameSelectRecycler?.adapter = gameSelectAdapter
    }

    /**
     * The gaming id overrides the confirming id, which overrides the queueing id, and zero ids
     * never override. For example, queueing 5, confirming 0 and gaming 9 give 9. The result is 0
     * when there is no status.
     */
    private fun currentGameId(): Long {
        val status = currentGameStatus()
        var id = 0L
        if (status != null) {
            id = status.mQueueingMessageBean?.gameId ?: 0L
            status.mConfirmingMessageBean?.gameId?.takeIf { it != 0L }?.let { id = it }
            status.mGameingMessageBean?.gameId?.takeIf { it != 0L }?.let { id = it }
        }
        return id
    }

    /**
     * Linear scan that returns the first match, or null.
     */
    private fun findGame(gameId: Long, list: List<GameSelect>): GameSelect? {
        for (game in list) {
            if (game.id == gameId) return game
        }
        return null
    }

    /**
     * Runs after the game list loads and reopens the detail panel for the game already queued or
     * running. Nothing happens when no game is active, when barState is HIDE, or when the active
     * game is not in the list.
     */
    private fun restoreCurrentGame(list: List<GameSelect>) {
        val gameId = currentGameId()
        val found = findGame(gameId, list)
        Logger.d(TAG, "queryCurrentGameStaus gameId=$gameId mCurState=$barState findGame=$found")
        if (gameId <= 0 || barState == BarState.HIDE) return
        found?.let {
            showGameDetail(it)
            // With a null bean, GAME_QUEUE and GAME_QUEUE_COUNT_DOWN only store barState, because
            // their render needs a rank. GAME_GAMING and GAME_QUEUE_SPEED render fully.
            setViewMode(null, barState)
        }
    }

    /**
     * Joins the queue for the game named in the arguments if the loaded list contains it, passing
     * fromSource. This runs on every successful list load.
     */
    private fun autoJoinGameById(gameList: List<GameSelect>) {
        val target = gameList.firstOrNull { pendingGameId > 0 && it.id == pendingGameId }
        target?.let {
            ServiceLocator.get(GameQueueService::class.java)
                .joinQueue(it.id, it.name, fromSource)
        }
    }

    /**
     * Maps the raw status to barState without redrawing: Gaming becomes GAME_GAMING, Queue,
     * Matching and Confirming become GAME_QUEUE, and Idle or any other value becomes HIDE.
     */
    private fun updateBarStateFromStatus() {
        val state = currentGameStateValue()
        barState = when {
            state == GameState.Idle.value() -> BarState.HIDE
            state == GameState.Gaming.value() -> BarState.GAME_GAMING
            state == GameState.Queue.value() ||
                    state == GameState.Matching.value() ||
                    state == GameState.Confirming.value() -> BarState.GAME_QUEUE
            else -> BarState.HIDE
        }
    }

    /**
     * Sets the view to HIDE and then reports whether the state counts as idle (Idle, Error or
     * IdleButTimeOutLastTime). initializeData uses the result to decide whether to apply the full
     * status.
     */
    private fun hideIfIdle(gameStatus: Int): Boolean {
        val isIdle = gameStatus == GameState.Idle.value() ||
                gameStatus == GameState.Error.value() ||
                gameStatus == GameState.IdleButTimeOutLastTime.value()
        setViewMode(null, BarState.HIDE)
        return isIdle
    }

    /**
     * Redraws from a status bean, but only when the selected game is the one the status refers to;
     * otherwise, or with no bean, it shows HIDE. The three waiting states share one branch:
     * GAME_QUEUE_SPEED when isJumpQueue is set, else GAME_QUEUE with the queueing bean for the
     * rank. States not listed here leave the view as it was.
     */
    private fun applyGameStatus(bean: GameStatusBean?) {
        if (bean == null || !isSelectedGameInQueue()) {
            setViewMode(null, BarState.HIDE)
            return
        }
        when (bean.state) {
            GameState.Queue.value(),
            GameState.Matching.value(),
            GameState.Confirming.value() -> {
                val state = if (bean.isJumpQueue) BarState.GAME_QUEUE_SPEED else BarState.GAME_QUEUE
                setViewMode(bean.mQueueingMessageBean, state)
            }
            GameState.Gaming.value() -> setViewMode(null, BarState.GAME_GAMING)
            GameState.Idle.value() -> setViewMode(null, BarState.HIDE)
        }
    }

    /**
     * Unlike currentGameId, the first non-zero id wins, in the order queueing, confirming, gaming,
     * because each let returns Unit and ends the elvis chain. For example, queueing 5 and gaming 9
     * give 5. Returns false when no game is selected.
     */
    private fun isSelectedGameInQueue(): Boolean {
        val status = currentGameStatus()
        var gameId = 0L
        if (status != null) {
            status.mQueueingMessageBean?.gameId?.takeIf { it != 0L }?.let { gameId = it }
                ?: status.mConfirmingMessageBean?.gameId?.takeIf { it != 0L }?.let { gameId = it }
                ?: status.mGameingMessageBean?.gameId?.takeIf { it != 0L }?.let { gameId = it }
        }
        val selectedId = selectedGame?.id ?: 0L
        return selectedId != 0L && selectedId == gameId
    }

    /**
     * The response is delivered on the main thread, and the subscription is handed to
     * addDisposable.
     */
    private fun requestGameSelectList() {
        SmartFlyper.getInstance().create(GameSelectService::class.java)
            .getGameSelect()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onGameSelectLoaded(it) },
                { onGameSelectError(it) }
            )
            .let { addDisposable(it) }
    }

    /**
     * A null response or an empty list leaves the grid as it was. The auto join runs before the
     * grid is filled, and restoreCurrentGame runs after it.
     */
    private fun onGameSelectLoaded(rsp: GameSelectRsp?) {
        Logger.i(TAG, "queryGameSelect it=$rsp")
        if (rsp == null) return
        val data = rsp.data
        if (data == null || data.size <= 0) return
        autoJoinGameById(data)
        gameSelectAdapter?.setNewData(data)
        restoreCurrentGame(data)
    }

    private fun onGameSelectError(e: Throwable) {
        Logger.e(TAG, "queryGameSelect error=${e.message}")
    }

    /**
     * zip emits only after both requests have produced a value. An error from either one goes to
     * onPrivilegeError, and the label is left unchanged.
     */
    private fun requestFreeQueueInfo() {
        Observable.zip(
            ServiceLocator.get(FreeQueueApi::class.java).getFreeQueueCard(),
            ServiceLocator.get(FreeQueueApi::class.java).getGameFreeTime(),
            BiFunction<FreeQueueCardBean, GameFreeTimeBean, PrivilegeBundle> { card, time ->
                combinePrivilege(card, time)
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onPrivilegeLoaded(it) },
                { onPrivilegeError(it) }
            )
            .let { addDisposable(it) }
    }

    /**
     * A non-zero result code in either part leaves the label unchanged. Otherwise the label shows
     * the sum of four minute counts: queue-jump 10, permanent 0, rest free 30 and timing card 20
     * give "60分钟".
     */
    private fun onPrivilegeLoaded(bundle: PrivilegeBundle) {
        Logger.i(TAG, "queryMyPrivilege success -> $bundle")
        if (bundle.card.result != 0 || bundle.time.result != 0) return
        val queueMinutes = bundle.card.queuingAccount.queueJumpMins
        val timingCardMins = bundle.time.timingAccount.timingCardMins
        val total = queueMinutes +
                bundle.time.timingAccount.permanentTimeMins +
                bundle.time.timingAccount.restFreeTimeMins +
                timingCardMins
        timeCountText?.text = "${total}分钟"
    }

    private fun onPrivilegeError(e: Throwable) {
        Logger.e(TAG, "queryMyPrivilege error-> ${e.message}")
    }

    /**
     * Posts the current gaming message on the bus; with no gaming bean, nothing is posted.
     */
    private fun postQuitGameEvent() {
        currentGameId()
        val status = currentGameStatus()
        status?.mGameingMessageBean?.let {
            EventBus.get().post(GamingMessageEvent(it))
        }
    }

    private fun combinePrivilege(
        freeQueueCardBean: FreeQueueCardBean,
        gameFreeTimeBean: GameFreeTimeBean
    ): PrivilegeBundle = PrivilegeBundle(freeQueueCardBean, gameFreeTimeBean)

    private fun setNetSpeedVisible(isVisible: Boolean) {
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        netSpeedText?.visibility = visibility
        wifiIcon?.visibility = visibility
    }

    /**
     * Both adapters receive the same id and state so that each can mark the matching game.
     */
    private fun refreshAdapters() {
        val gameId = currentGameId()
        recentPlayAdapter?.setGameStatus(gameId, barState)
        gameSelectAdapter?.setGameStatus(gameId, barState)
    }

    /**
     * Single entry point for state changes. It stores barState and the bean before rendering, so
     * the render methods and later events see the new state. GAME_QUEUE and GAME_QUEUE_COUNT_DOWN
     * render only when a bean is given, and other BarState values only update the stored state.
     */
    private fun setViewMode(queueBean: QueueingMessageBean?, state: BarState) {
        Logger.d(TAG, "setViewMode state=$state  queueBean=$queueBean")
        barState = state
        currentQueueBean = queueBean
        when (barState) {
            BarState.GAME_QUEUE -> {
                queueBean?.let { showQueueMode(it.rank) }
            }
            BarState.GAME_QUEUE_COUNT_DOWN -> {
                queueBean?.let { showQueueCountDownMode(it.rank) }
            }
            BarState.GAME_QUEUE_SPEED -> showQueueSpeedMode()
            BarState.GAME_GAMING -> showGamingMode()
            BarState.HIDE -> onHideState()
            else -> { /* no-op */ }
        }
    }

    /**
     * Stops any countdown before switching to the gaming layout, which shows the net speed row.
     */
    private fun showGamingMode() {
        cancelTimer()
        bindButtonState(barState)
        setNetSpeedVisible(true)
        refreshAdapters()
    }

    /**
     * Called only while barState is GAME_GAMING. The wording depends on whether GameIdleReporter
     * reports an idle session, and time is formatted by TimeUtils.format.
     */
    private fun showGamingTime(time: Long) {
        val reporter = ServiceLocator.get(GameIdleReporter::class.java)
        val message = if (reporter.isInGameIdle()) {
            "当前挂机中，游戏时长 ${TimeUtils.format(time)}"
        } else {
            "当前游戏时长 ${TimeUtils.format(time)}"
        }
        queueStatusText?.visibility = View.VISIBLE
        queueStatusText?.text = message
    }

    /**
     * Draws the rank with the current countdownSeconds value. startQueueTimer ignores the call if
     * a timer is already running, so a repeated call continues the running count.
     */
    private fun showQueueCountDownMode(rank: Int) {
        bindButtonState(barState)
        refreshAdapters()
        setNetSpeedVisible(false)
        queueRank = rank
        showQueueRank(rank, countdownSeconds)
        startQueueTimer()
    }

    /**
     * Ticks are delivered on the calling thread's looper, and the callers here are main-thread
     * handlers. Each tick decrements and then redraws: starting from 15, tick 15 shows 0 seconds.
     * Tick 16 reaches -1, which draws the rank-only text, stops the timer, sets barState to
     * GAME_QUEUE and resets the count to 15.
     */
    private fun startQueueTimer() {
        if (timerDisposable != null) return
        Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.from(Looper.myLooper()))
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(disposable: Disposable) {
                    // Stored here so that the guard above and cancelTimer can see the timer as
                    // soon as the subscription starts.
                    timerDisposable = disposable
                }
                override fun onNext(aLong: Long) {
                    // Exceptions from drawing are logged and dropped, so the interval keeps
                    // ticking.
                    try {
                        countdownSeconds -= 1
                        showQueueRank(queueRank, countdownSeconds)
                        if (countdownSeconds < 0) {
                            cancelTimer()
                            barState = BarState.GAME_QUEUE
                            countdownSeconds = QUEUE_COUNTDOWN_SECONDS
                        }
                    } catch (e: Exception) {
                        Logger.d(TAG, "mTimerDisposable---onNext-->$e")
                    }
                }
                override fun onError(e: Throwable) { /* no-op */ }
                override fun onComplete() { /* no-op */ }
            })
    }

    /**
     * A negative seconds value selects the shorter text with only the rank; zero or more adds the
     * remaining seconds. The rank and the seconds use the highlight colour, and the rest uses the
     * muted colour.
     */
    private fun showQueueRank(rank: Int, seconds: Int) {
        val builder = if (seconds < 0) {
            SpanBuilder.create(context)
                .append("前方还有", R.dimen.tabs_sp_11, R.color.tabs_color_A0FFFFFF)
                .append(rank.toString(), R.dimen.tabs_sp_11, R.color.tabs_color_FFF000)
                .append("人，请耐心等待", R.dimen.tabs_sp_11, R.color.tabs_color_A0FFFFFF)
        } else {
            SpanBuilder.create(context)
                .append("正在排队，前方还有", R.dimen.tabs_sp_11, R.color.tabs_color_A0FFFFFF)
                .append(rank.toString(), R.dimen.tabs_sp_11, R.color.tabs_color_FFF000)
                .append("人，预计还需等待", R.dimen.tabs_sp_11, R.color.tabs_color_A0FFFFFF)
                .append(seconds.toString(), R.dimen.tabs_sp_11, R.color.tabs_color_FFF000)
                .append("秒", R.dimen.tabs_sp_11, R.color.tabs_color_A0FFFFFF)
        }
        queueStatusText?.visibility = View.VISIBLE
        queueStatusText?.text = builder.build()
    }

    /**
     * Makes the panel visible when the slide starts, so it shows only once the movement begins.
     */
    private class ViewShowAnimatorListener(private val view: View) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) { /* no-op */ }
        override fun onAnimationEnd(animation: Animator?) { /* no-op */ }
        override fun onAnimationCancel(animation: Animator?) { /* no-op */ }
        override fun onAnimationStart(animation: Animator?) {
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Slides the view up from 108 dp below its place to its final position in 200 ms; at density
     * 3, translationY goes from 324 to 0.
     */
    private fun slideInDetail(view: View) {
        val metrics = BasicConfig.getInstance()?.getAppContext()?.getResources()?.getDisplayMetrics()
            ?: Resources.getSystem().displayMetrics
        val offset = (108f * metrics.density).toInt()
        val animator = ValueAnimator.ofInt(offset, 0)
        animator.setDuration(200)
        animator.setRepeatCount(0)
        animator.setEvaluator(IntEvaluator())
        animator.addUpdateListener { updateAnimator ->
            onSlideFrame(animator, view, updateAnimator)
        }
        animator.addListener(ViewShowAnimatorListener(view))
        animator.start()
    }

    /**
     * Reads the value from the animator captured by the lambda; updateAnimator is the same object
     * passed in by the update listener.
     */
    private fun onSlideFrame(animator: ValueAnimator, view: View, updateAnimator: ValueAnimator) {
        val value = animator.animatedValue
        if (value is Int) view.translationY = value.toFloat()
    }

    /**
     * The priority queue has no rank or countdown, so the timer is stopped and a fixed line with
     * 10 dp of left padding is shown.
     */
    private fun showQueueSpeedMode() {
        cancelTimer()
        setNetSpeedVisible(false)
        val bar = SpanBuilder.create(context)
            .append("正在为你优先排队，请耐心等候...", R.dimen.tabs_sp_11, R.color.tabs_color_A0FFFFFF)
            .build()
        queueStatusText?.visibility = View.VISIBLE
        queueStatusText?.setPadding(DensityUtil.dp2px(context, 10f), 0, 0, 0)
        queueStatusText?.text = bar
    }

    /**
     * Passes -1 as the seconds to get the rank-only text, and stops any countdown, which also
     * resets it to 15.
     */
    private fun showQueueMode(rank: Int) {
        bindButtonState(barState)
        refreshAdapters()
        setNetSpeedVisible(false)
        queueRank = rank
        showQueueRank(rank, -1)
        cancelTimer()
    }

    /**
     * Only RecentGame items lead to a join, and the join is passed through postClickTask instead
     * of running directly.
     */
    private fun clickRecentGame(isAutoJoinGame: Boolean, item: Any?) {
        if (item is RecentGame) {
            AppContext.getInstance().postClickTask { joinRecentGame(item) }
        }
    }

    /**
     * When getTeenagerModeOpenState reports true, the limit dialog is shown and no queue is
     * joined. Manual joins pass source 0.
     */
    private fun joinRecentGame(item: Any) {
        if (ServiceLocator.get(DialogManager::class.java).getTeenagerModeOpenState()) {
            ServiceLocator.get(DialogManager::class.java).showTeenagerModeLimitDialog(context)
        } else {
            ServiceLocator.get(GameQueueService::class.java).joinQueue((item as RecentGame).gameId, item.name, 0)
        }
    }

    /**
     * With no selected game, nothing is joined and no step is reported.
     */
    private fun joinSelectedGame() {
        selectedGame?.let {
            ServiceLocator.get(GameQueueService::class.java).joinQueue(it.id, it.name, 0)
            WellatoReporter.reportStep("0004")
        }
    }

    /**
     * Rebuilds the main button for a state and replaces its click listener each time, so the one
     * button can cancel the queue, return to the game or start it. The quit button is shown in
     * gaming and hidden in the queue states. States not listed leave the views unchanged.
     */
    private fun bindButtonState(state: BarState) {
        when (state) {
            BarState.GAME_QUEUE, BarState.GAME_QUEUE_COUNT_DOWN, BarState.GAME_QUEUE_SPEED -> {
                gameStartButton?.setBackgroundResource(R.drawable.bg_btn_hui_color_25_radius)
                gameStartButton?.text = "取消排队"
                gameStartButton?.setTextColor(
                    AppContextHolder.get().getContext().getResources().getColor(R.color.white_30)
                )
                descLayout?.visibility = View.VISIBLE
                quitButton?.visibility = View.GONE
                gameStartButton?.setOnClickListener { onCancelQueueClick(it) }
            }
            BarState.GAME_GAMING -> {
                gameStartButton?.setBackgroundResource(R.drawable.bg_btn_ffe15f_radius)
                gameStartButton?.setTextColor(ColorUtil.getColor(R.color.color_white_100))
                gameStartButton?.text = "回到游戏"
                descLayout?.visibility = View.VISIBLE
                quitButton?.visibility = View.VISIBLE
                quitButton?.setOnClickListener { onQuitClick(it) }
                gameStartButton?.setOnClickListener { onBackToGameClick(it) }
            }
            BarState.HIDE -> {
                gameStartButton?.setBackgroundResource(R.drawable.bg_btn_ffe15f_radius)
                gameStartButton?.text = "启动游戏"
                gameStartButton?.setTextColor(ColorUtil.getColor(R.color.color_white_100))
                descLayout?.visibility = View.GONE
                gameStartButton?.setOnClickListener { onStartGameClick(it) }
            }
            else -> { /* no-op */ }
        }
    }

    /**
     * Can be called at any time. It disposes only a live timer and always resets countdownSeconds
     * to 15, so the next countdown starts full.
     */
    private fun cancelTimer() {
        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            timerDisposable!!.dispose()
            timerDisposable = null
        }
        countdownSeconds = QUEUE_COUNTDOWN_SECONDS
    }

    /**
     * On success the horizontal list is filled; on failure the empty text is shown.
     */
    private fun requestRecentGames() {
        SmartFlyper.getInstance().create(RecentGameApi::class.java)
            .getRecentGameInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onRecentGamesLoaded(it) },
                { onRecentGamesError(it) }
            )
            .let { addDisposable(it) }
    }

    /**
     * Empty data hides the list and shows the empty text; otherwise at most four games are shown.
     */
    private fun onRecentGamesLoaded(entity: RecentGameEntity) {
        Logger.i(TAG, "getRecentGameList ${entity.isSuccess}  data=${entity.data}")
        if (entity.data.isNotEmpty()) {
            recentPlayRecycler?.visibility = View.VISIBLE
            emptyView?.visibility = View.GONE
            recentPlayAdapter?.setNewData(limitRecentGames(entity.data).toMutableList())
        } else {
            recentPlayRecycler?.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
        }
    }

    private fun onRecentGamesError(e: Throwable) {
        Logger.e(TAG, "reqRecentGame error=${e.message}")
        recentPlayRecycler?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
    }

    /**
     * Posts the current gaming message, which is null when there is no status or no gaming bean.
     */
    private fun backToGame() {
        val status = currentGameStatus()
        EventBus.get().post(FetchSubChInfoEventArgs(status?.mGameingMessageBean))
        WellatoReporter.reportStep("0006")
    }

    /**
     * Cancels by the play id from currentPlayId, which is 0 when neither a queueing nor a
     * confirming bean exists.
     */
    private fun cancelQueue2() {
        val playId = currentPlayId()
        ServiceLocator.get(GameQueueService::class.java)
            .cancelQueue(playId)
        WellatoReporter.reportStep("0005")
    }

    /**
     * A non-zero confirming play id overrides the queueing one; the gaming bean is not consulted.
     */
    private fun currentPlayId(): Long {
        val status = currentGameStatus()
        var id = 0L
        if (status != null) {
            id = status.mQueueingMessageBean?.playId ?: 0L
            status.mConfirmingMessageBean?.playId?.takeIf { it != 0L }?.let { id = it }
        }
        return id
    }

    private fun onBackToGameClick(view: View) {
        Logger.i(TAG, "回到游戏")
        backToGame()
    }

    private fun onCancelQueueClick(view: View) {
        cancelQueue2()
        Logger.i(TAG, "取消排队")
    }

    private fun onQuitClick(view: View) {
        postQuitGameEvent()
        Logger.i(TAG, "退出游戏")
    }

    private fun onStartGameClick(view: View) {
        joinSelectedGame()
        Logger.i(TAG, "启动游戏")
    }

    private class GameSelectItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {}
    }

    /**
     * Stores the game as selected first, because the start button and isSelectedGameInQueue read
     * selectedGame. A null or empty subtitle hides its row.
     */
    private fun showGameDetail(game: GameSelect) {
        selectedGame = game
        gameNameText?.text = game.name
        if (game.subtitle.isNullOrEmpty()) {
            gameSubtitleText?.visibility = View.GONE
        } else {
            gameSubtitleText?.visibility = View.VISIBLE
            gameSubtitleText?.text = game.subtitle
        }
        ImageManager.getInstance().loadImage(game.squareIcon, gameLogo, R.drawable.image_default_loading_whole)
        if (gameDetailLayout != null) {
            slideInDetail(gameDetailLayout!!)
        }
        // Requires the grid to exist with LinearLayout params, otherwise the cast throws. The grid
        // gets a 114 dp bottom margin, which is 342 px at density 3.
        val params = gameSelectRecycler?.layoutParams as LinearLayout.LayoutParams
        val metrics = BasicConfig.getInstance()?.getAppContext()?.getResources()?.getDisplayMetrics()
            ?: Resources.getSystem().displayMetrics
        val margin = (114f * metrics.density).toInt()
        params.bottomMargin = margin
        val gameId = currentGameId()
        // Only the active game shows the live state; any other selected game gets the start
        // button. For example, if game 9 is queued and the user opens game 4, the HIDE buttons are
        // shown.
        val state = if (gameId == (selectedGame?.id ?: 0L)) barState else BarState.HIDE
        bindButtonState(state)
    }

    /**
     * A failed join changes nothing. On success, isJumpQueue shows the priority line; otherwise
     * the 15-second countdown starts from the returned queue bean.
     */
    @BusEvent(scheduler = 2)
    fun onJoinQueueResEvent(args: CommonAuthUnicastEventArgs) {
        Logger.i(TAG, "onJoinQueueResEvent -> $args")
        if (args.isSuccess) {
            val state = if (args.isJumpQueue) BarState.GAME_QUEUE_SPEED else BarState.GAME_QUEUE_COUNT_DOWN
            setViewMode(args.queueBean, state)
        }
    }

    @BusEvent(scheduler = 2)
    fun onEnterGameEvent(args: GameEnterEvent) {
        Logger.d(TAG, "onEnterGameResEvent =${args.info.startTime}")
        setViewMode(null, BarState.GAME_GAMING)
    }

    /**
     * The rank is stored in every state, so the next tick uses it. The text is redrawn only in
     * countdown mode, with the remaining seconds, or in plain queue mode, with -1 for the
     * rank-only text; other states return early.
     */
    @BusEvent(scheduler = 2)
    fun onQueueRankChangeEvent(args: QueueRankEvent) {
        Logger.i(TAG, "onQueueRankChangeEvent rank=${args.rank}  queue=${args.queue} playId=${args.playId}")
        queueRank = args.rank
        val time = when (barState) {
            BarState.GAME_QUEUE_COUNT_DOWN -> countdownSeconds
            BarState.GAME_QUEUE -> -1
            else -> return
        }
        showQueueRank(args.rank, time)
    }

    /**
     * Ignores the status carried by the event and re-reads the current status from the queue
     * service.
     */
    @BusEvent(scheduler = 2)
    fun onQueryGameStatusEvent(gameStatus: GameStatusEvent) {
        Logger.d(TAG, "onQueryGameStatusEvent status= ${gameStatus.status}")
        initializeData()
    }

    @BusEvent(scheduler = 2)
    fun onRemoveQueueFloatingEvent(args: MultiKickOffEvent) {
        Logger.i(TAG, "onRemoveQueueFloatingEvent")
        setViewMode(null, BarState.HIDE)
    }

    /**
     * Play time is drawn only in GAME_GAMING.
     */
    @BusEvent(scheduler = 2)
    fun onGamingTimeEvent(args: GamingTimeEvent) {
        Logger.d(TAG, "onGamingTimeTaskEvent time=${args.time}")
        if (barState == BarState.GAME_GAMING) {
            showGamingTime(args.time)
        }
    }

    /**
     * rttTime is shown as given with an " ms" suffix, while the icon and colour follow the level.
     */
    private fun updateNetState(state: NetState, rttTime: String) {
        when (state) {
            NetState.STRONGER -> {
                wifiIcon?.setImageResource(R.drawable.icon_net_signal_stronger)
                netSpeedText?.setTextColor(resources.getColor(R.color.tabs_color_87FFC9))
            }
            NetState.MIDDLE -> {
                wifiIcon?.setImageResource(R.drawable.icon_net_signal_middle)
                netSpeedText?.setTextColor(resources.getColor(R.color.tabs_color_FFF000))
            }
            NetState.WEAK -> {
                wifiIcon?.setImageResource(R.drawable.icon_net_signal_weak)
                netSpeedText?.setTextColor(resources.getColor(R.color.tabs_color_FF6C38))
            }
        }
        netSpeedText?.text = "$rttTime ms"
    }

    /**
     * Accepts at most one reading per two seconds of wall-clock time. A reading of zero or above
     * 1000 becomes 1000 and counts as weak. Bands: up to 40 is strong, 41 to 70 is middle, above
     * 70 is weak; for example, 55 gives MIDDLE, and 0 becomes 1000, which gives WEAK.
     */
    @BusEvent(scheduler = 2)
    fun onGameRttTimeChangeEvent(args: BsUploadResponse) {
        Logger.d(TAG, "onGameRttTimeChangeEvent11 rttTime=${args.rttTime}")
        val now = System.currentTimeMillis()
        if (now - lastRttUpdateTime < 2000L) return
        lastRttUpdateTime = now
        var rtt = args.rttTime.toInt()
        if (rtt > MAX_RTT_MS || rtt == 0) rtt = MAX_RTT_MS
        when {
            rtt > 40 && rtt <= 70 -> updateNetState(NetState.MIDDLE, "$rtt")
            rtt > 70 -> updateNetState(NetState.WEAK, "$rtt")
            rtt <= 40 -> updateNetState(NetState.STRONGER, "$rtt")
        }
    }

    /**
     * Only a loss of network during play is shown, as a weak signal with "-" in place of the time;
     * other changes are only logged.
     */
    @BusEvent
    fun onConnectivityChange(args: ConnectivityChangeEvent) {
        Logger.d(TAG, "onConnectivityChange currentState=${args.state}")
        if (args.state == NetworkUtils.ConnectivityState.NetworkUnavailable && barState == BarState.GAME_GAMING) {
            updateNetState(NetState.WEAK, "-")
        }
    }

    /**
     * Read fresh on every call from the queue service.
     */
    private fun currentGameStatus(): GameStatusBean? =
        ServiceLocator.get(GameQueueService::class.java).getCurrentGameStatusBean()

    /**
     * Re-reads the status. hideIfIdle first sets HIDE, and for non-idle states applyGameStatus may
     * then redraw queue or play mode for the selected game.
     */
    fun initializeData() {
        Logger.d(TAG, "initializeData")
        currentGameState = currentGameStateValue()
        if (!hideIfIdle(currentGameState)) {
            applyGameStatus(currentGameStatus())
        }
    }

    /**
     * No status counts as Idle.
     */
    private fun currentGameStateValue(): Int {
        return currentGameStatus()?.state ?: GameState.Idle.value()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here, before onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.GameSelectDialogFragment)
    }

    /**
     * Full-width, content-height window at the bottom, closable by back or an outside touch. The
     * dim flag is set with an amount of 0, so the background is not darkened.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.apply {
            setDimAmount(0f)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setWindowAnimations(R.style.DialogFragmentAnimIdIdentify)
            setBackgroundDrawableResource(R.color.transparent)
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the root's layout_ attributes are not applied; the window
        // size comes from setLayout in onCreateDialog.
        return inflater.inflate(R.layout.game_component_fragment, null)
    }

    /**
     * Stops the countdown so that no tick runs after the views are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cancelTimer()
    }

    /**
     * The binder is created on the first bind and reused; unbinding keeps it for the next bind.
     */
    override fun onEventBind() {
        super.onEventBind()
        if (eventBinder == null) eventBinder = ChannelGameComponentEventProxy()
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        eventBinder?.unBindEvent()
    }

    /**
     * The order matters: arguments are read before loadData for the auto join, and views are bound
     * before the listeners and data so that the adapters and target views exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        bindViews(view)
        bindListeners()
        loadData()
        WellatoReporter.reportStep("0001")
    }
}

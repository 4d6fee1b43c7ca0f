package com.duowan.mobile.lifecycle.channel

import com.duowan.mobile.lifecycle.channel.RefreshContext as ChannelState
import com.duowan.mobile.lifecycle.channel.UiComponentLifecycle as ChannelLifecycle
import com.duowan.mobile.lifecycle.channel.ChannelHandle as ChannelSession
import com.duowan.mobile.lifecycle.channel.RefreshConfig as RefreshSpec
import com.duowan.mobile.lifecycle.channel.ChannelMarker as ChannelKey
import com.duowan.mobile.lifecycle.channel.ChannelFlow as EventPublisher
import app.channelstate.ChannelSid
import com.duowan.mobile.dispatcher.GameCenterDispatcher
import com.duowan.mobile.dispatcher.GameInfoListener as GameInfoReceiver
import com.duowan.mobile.dispatcher.model.RoomInfoResp as GameInfoResponse
import com.duowan.mobile.dispatcher.model.GameType
import com.duowan.mobile.dispatcher.model.RoomInfoUpdateCast
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.mobile.util.log.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max

/**
 * 直播间 Model 抽象基类，承载组件逻辑。
 */
abstract class AbsChannelModel : ChannelLifecycle {

    private var sessionScope: CoroutineScope? = null
    private var session: ChannelSession? = null

    /**
     * Returns the model's current coroutine scope, or null before onCreate (or after a failed createSession).
     *
     * @return The model's CoroutineScope if available, or null otherwise.
     */
    fun getScope(): CoroutineScope? = sessionScope

    /**
     * 是否在 onCreate 时订阅 [refreshTrigger] 并回调 [onStateUpdate]，默认 false，子类可 override。
     */
    open val isEnabled: Boolean = false

    // 游戏信息监听
    private var gameInfoReceiver: GameInfoReceiver? = null

    private val alive = AtomicBoolean(false)
    override fun isAlive(): Boolean = alive.get()

    override fun onCreate() {
        LogUtil.info(TAG, "AbsChannelModel onCreate isAlive:${alive.get()}")
        // Only the false → true transition proceeds, so a repeated onCreate while alive does
        // nothing.
        if (!alive.compareAndSet(false, true)) {
            LogUtil.warn(TAG, "ignore onCreate")
            return
        }

        // 兜底收尾: 若还留有旧 sessionScope, 先 cancel 旧 scope 再创建新的
        sessionScope?.cancel("onCreate...warning:you may onCreate multiple times!!")

        // SupervisorJob keeps one failed child from cancelling the other session coroutines.
        val newScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        sessionScope = newScope
        try {
            session = createSession(sid, newScope)
        } catch (throwable: Throwable) {
            // Everything set so far is undone and alive goes back to false, so a later onCreate
            // can retry.
            LogUtil.error(TAG, "createSession failed, aborting onCreate", throwable)
            // 回滚状态, 以便后续 onCreate 能重试
            alive.set(false)
            newScope.cancel("createSession-failed")
            sessionScope = null
            return
        }
        // onStart runs only once session is set and the scope is live.
        onStart()

        // 游戏信息监听
        installGameInfoReceiver()

        // isEnabled is read once per onCreate. Changing it later has no effect until the next
        // onCreate.
        val controlMode = isEnabled

        // 仅启用时订阅刷新条件, 命中后回调 onStateUpdate
        if (controlMode) {
            // Collection runs on the session scope, so cancelling that scope in onDestroy stops
            // it.
            sessionScope?.launch {
                refreshTrigger(createDefaultSpec()).collect {
                    onStateUpdate(it)
                }
            }
        }
    }

    override fun onDestroy() {
        LogUtil.info(TAG, "AbsChannelModel onDestroy")
        // alive is true only after createSession succeeded, so onStop never runs without a
        // matching onStart.
        if (!alive.compareAndSet(true, false)) {
            LogUtil.warn(TAG, "ignore onDestroy")
            return
        }
        onStop()
        uninstallGameInfoReceiver()

        // 重置房型和游戏类型到初始值
        mutableRoomType.value = RoomType.ROOM_NONE
        mutableGameType.value = GameType.NONE

        // 先清空 session, 再 cancel scope
        session = null
        sessionScope?.cancel("onDestroy")

        // 重置所有 createState() 创建的 StateFlow
        stateHolders.forEach { it.reset() }
        // 清空所有 createPublisher() 创建的 EventPublisher
        // 替换为新 Channel 再 cancel 旧的，确保后续 emit 到新队列
        eventPublishers.forEach { it.clear() }
        // 重置 presence Flow（原子清零 + 回 false）
        presenceEntries.values.forEach { entry ->
            entry.count.set(0)
            entry.flow.value = false
        }
    }

    /**
     * 子类钩子：onCreate 内实例化 session 时调用。默认返回 [ChannelSession.default]，
     * 业务子类可 override 返回自己的 session。
     *
     * 抛出异常时 onCreate 会回滚 alive 并取消 scope。
     *
     * @param channelState 直播间 sid 状态流
     * @param scope          本 model 的生命周期 scope
     */
    protected open fun createSession(channelState: StateFlow<ChannelSid>, scope: CoroutineScope): ChannelSession =
        ChannelSession.EMPTY

    /**
     * [refreshTrigger] 命中刷新条件时的回调钩子，默认空实现。
     */
    open fun onStateUpdate(ctx: ChannelState) = Unit

    // State Flows
    private val mutableSid = MutableStateFlow(ChannelSid(0L, 0L))
    val sid: StateFlow<ChannelSid> = mutableSid.asStateFlow()
    private val mutablePresent = MutableStateFlow(false)
    val present: StateFlow<Boolean> = mutablePresent.asStateFlow()
    private val mutableReady = MutableStateFlow(false)
    val ready: StateFlow<Boolean> = mutableReady.asStateFlow()
    private val mutableRoomType = MutableStateFlow(RoomType.ROOM_NONE)
    val roomType: StateFlow<RoomType> = mutableRoomType.asStateFlow()
    private val mutableGameType = MutableStateFlow(GameType.NONE)
    val gameType: StateFlow<GameType> = mutableGameType.asStateFlow()

    /**
     * 设置直播间 sid 并刷新 ready 状态。
     */
    fun onSidChanged(sid: ChannelSid) {
        mutableSid.value = sid
        updateReady()
    }

    /**
     * 设置 present 并刷新 ready 状态。
     */
    fun onPresentChanged(present: Boolean) {
        mutablePresent.value = present
        updateReady()
    }

    /**
     * 注册 GameInfoReceiver 监听房型变更（roomType/gameType）。
     */
    protected open fun installGameInfoReceiver() {
        // This is a no-op while a receiver is installed.
        if (gameInfoReceiver != null) return

        val handler = object : GameInfoReceiver {
            override suspend fun onReceiveGameInfo(response: GameInfoResponse?) {
                // A null response passes -1 for both types.
                updateRoomInfoSafely(response?.roomType ?: -1, response?.gameType ?: -1)
            }

            override suspend fun onReceiveGameInfo(cast: RoomInfoUpdateCast) {
                updateRoomInfoSafely(cast.roomType, cast.gameType)
            }
        }
        gameInfoReceiver = handler
        try {
            // getScope() is the scope created in this onCreate, so it is non-null here.
            GameCenterDispatcher.getReceiverCache().addReceiver(handler, getScope())
        } catch (throwable: Throwable) {
            LogUtil.error(TAG, "installGameInfoReceiver failed, signal will stay default", throwable)
            // The reference is cleared so that uninstall skips unregister and a later install can
            // retry.
            gameInfoReceiver = null
        }
    }

    protected open fun uninstallGameInfoReceiver() {
        val handler = gameInfoReceiver ?: return
        try {
            GameCenterDispatcher.removeReceiver(handler)
        } catch (throwable: Throwable) {
            LogUtil.error(TAG, "uninstallGameInfoReceiver failed", throwable)
        }
        // The reference is cleared even when unregister throws, so uninstall runs at most once per
        // install.
        gameInfoReceiver = null
    }

    /**
     * 业务子类钩子：onCreate 中 session 创建成功后调用。
     */
    abstract fun onStart()

    /**
     * 业务子类钩子：onDestroy 开始时调用。
     */
    abstract fun onStop()

    /**
     * 生成默认的刷新条件配置。
     */
    open fun createDefaultSpec(): RefreshSpec = RefreshSpec()

    /**
     * 组合 sid/roomType/gameType，仅在 spec 匹配结果变为 true 时下发 ChannelState。
     */
    fun refreshTrigger(spec: RefreshSpec = createDefaultSpec()): Flow<ChannelState> {
        return combine(sid, roomType, gameType) { s, r, g -> ChannelState(s, r, g) }
            // 结合匹配规则
            .map { it to spec.matches(it) }
            // 匹配结果不变时不重复下发
            .distinctUntilChanged { old, new -> old.second == new.second }
            // 过滤成功许可状态
            .filter { it.second }
            .map { it.first }
    }

    /**
     * ready = sid 有效 && present。
     */
    private fun updateReady() {
        // ready is true only when the sid is valid and present is true. Either setter recomputes
        // it.
        val isReady = mutableSid.value.isValid && mutablePresent.value
        mutableReady.value = isReady
    }

    /**
     * 根据房间信息更新 roomType/gameType。
     */
    fun updateFromRoomInfo(roomType: Int, gameType: Int) {
        mutableRoomType.value = RoomType.fromValue(roomType)
        mutableGameType.value = GameType.fromValue(gameType)
    }

    // ---- Presence Flow Management ----

    // 内部 Holder，持有 Flow 和 AtomicInteger 保证并发安全
    private class PresenceEntry(
        val flow: MutableStateFlow<Boolean> = MutableStateFlow(false),
        val count: AtomicInteger = AtomicInteger(0)
    )

    // 每个 key 一个独立 PresenceEntry，互不影响、可并发访问
    private val presenceEntries = ConcurrentHashMap<ChannelKey, PresenceEntry>()

    /**
     * 注册 key，创建 presence entry（首次调用时）并返回 StateFlow。
     * 多次调用对同一 key 返回同一 Flow。
     * StateFlow 自带 distinctUntilChanged，collect 侧无需额外 distinct。
     */
    fun presenceFlow(key: ChannelKey): StateFlow<Boolean> {
        /**
         * computeIfAbsent returns the same entry every time, so earlier and later callers share
         * one flow.
         */
        return presenceEntries.computeIfAbsent(key) { PresenceEntry() }.flow
    }

    /**
     * 进入：先 ++ 后 ==1 → flow = true。必须与 [decrementPresence] 配对调用。
     */
    fun incrementPresence(key: ChannelKey) {
        val entry = presenceEntries.computeIfAbsent(key) { PresenceEntry() }
        // Only the 0 → 1 step publishes true. Two holders entering give a count of 2 and a single
        // true.
        if (entry.count.incrementAndGet() == 1) {
            entry.flow.value = true
        }
    }

    /**
     * 离开：
     * 1. Model 已销毁（[isAlive] == false）→ 静默丢弃。
     * 2. entry 不存在（key 从未进入过） → warn 并忽略。
     * 3. 否则先 -- 后 == 0 → flow = false；计数下界保护到 0。
     */
    fun decrementPresence(key: ChannelKey) {
        // onDestroy has already zeroed every count, so decrements that arrive after it are dropped
        // rather than applied to the next session.
        if (!isAlive()) return
        val entry = presenceEntries[key]
        if (entry == null) {
            LogUtil.warn(TAG, "decrementPresence: unknown key=$key, ignoring (lifecycle mismatch?)")
            return
        }
        // The count never drops below 0, so an extra decrement stays at 0 and writes false again,
        // which StateFlow treats as no change. Example: counts 2 → 1 keeps true, 1 → 0 sets false,
        // 0 → 0 keeps false.
        if (entry.count.updateAndGet { max(it - 1, 0) } == 0) {
            entry.flow.value = false
        }
    }

    // ---- Event Publishing ----

    // 持有所有 EventPublisher 的底层实现，用于 onDestroy 重置（新 Channel + cancel 旧的）
    private val eventPublishers = mutableListOf<EventPublisherImpl<*>>()

    /**
     * 创建事件发布者。
     *
     * 内部持有私有 Channel 实例，可通过 emit 发送事件；
     * 超过 expireMillis 的事件不会下发给监听方。
     *
     * @param expireMillis 事件存活阈值（默认 30s）。
     * @param capacity 队列容量。超出时丢弃最旧的事件。
     */
    protected fun <T> createPublisher(
        expireMillis: Long = 30_000L,
        capacity: Int = 64
    ): EventPublisher<T> = EventPublisherImpl<T>(expireMillis, capacity).also { eventPublishers.add(it) }

    /**
     * 创建在 onDestroy 时会重置回初始值的 MutableStateFlow。
     */
    @Suppress("UNCHECKED_CAST")
    protected fun <T> createState(initial: T): MutableStateFlow<T> {
        val handle = ResettableState(MutableStateFlow(initial), initial)
        stateHolders.add(handle)
        // The flow was built from a T value, so the erased cast holds as long as callers write
        // only T.
        return handle.mutable as MutableStateFlow<T>
    }

    /**
     * 内部句柄，记录其初始值，以便于在 onDestroy 时重置。
     */
    private class ResettableState(
        val mutable: MutableStateFlow<Any?>,
        val initial: Any?
    ) {
        fun reset() {
            mutable.value = initial
        }
    }

    /**
     * createState() 创建的句柄集合，onDestroy 时统一重置。
     */
    private val stateHolders = mutableListOf<ResettableState>()

    /**
     * EventPublisher 接口的内部实现：基于 Channel，按时间戳丢弃过期事件。
     */
    private class EventPublisherImpl<T>(
        private val expireMillis: Long,
        private val capacity: Int
    ) : EventPublisher<T> {

        // 容量有限的 Channel，溢出时丢弃最旧事件
        private val buffer = MutableStateFlow(Channel<TimestampedItem>(capacity, BufferOverflow.DROP_OLDEST))

        @Suppress("UNCHECKED_CAST")
        @OptIn(ExperimentalCoroutinesApi::class)
        override val flow: Flow<T> = buffer
            .flatMapLatest { it.consumeAsFlow() }
            .filter { System.currentTimeMillis() - it.timestamp < expireMillis }
            .map { it.value as T }

        override fun emit(value: T) {
            // trySend never suspends. With DROP_OLDEST and capacity 64, the 65th unread item
            // evicts the oldest.
            buffer.value.trySend(TimestampedItem(value, System.currentTimeMillis()))
        }

        /** 清空当前 Channel：原子替换为新 Channel 再 cancel 旧的，之后的 emit 落到新队列 */
        fun clear() {
            val old = buffer.value
            // The new Channel is installed before the old one is cancelled, so emits racing with
            // clear land in the live queue.
            buffer.value = Channel(capacity, BufferOverflow.DROP_OLDEST)
            old.cancel()
        }

        private data class TimestampedItem(val value: Any?, val timestamp: Long)
    }

    companion object {
        private const val TAG = "ComponentsLifecycleRegistry"
    }

    /** [updateFromRoomInfo] 的 try/catch 包装，供 GameInfoReceiver 回调使用 */
    private fun updateRoomInfoSafely(roomType: Int, gameType: Int) {
        try {
            updateFromRoomInfo(roomType, gameType)
        } catch (throwable: Throwable) {
            LogUtil.error(TAG, "updateFromRoomInfo failed: rt=$roomType gt=$gameType", throwable)
        }
    }
}

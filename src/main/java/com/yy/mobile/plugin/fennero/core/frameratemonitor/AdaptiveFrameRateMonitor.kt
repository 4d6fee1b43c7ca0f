/*
 * Measures frame timing from Choreographer callbacks and warns when the frame rate stays low. Each
 * pair of frame timestamps gives an interval that is checked against the display refresh rate. A
 * frame counts as dropped only when it is both well below that rate and under lowFpsLimited.
 * Dropped frames feed two separate checks: a count within a resettable time window, and the length
 * of an unbroken run of dropped frames. Either check notifies the listener only when fpsOpen is 1,
 * and start() must run before any frame is analysed.
 */
package com.yy.mobile.plugin.fennero.core.frameratemonitor

import android.content.Context
import android.os.Looper
import android.view.Choreographer
import android.view.WindowManager
import com.yy.mobile.util.log.Logger
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.max
import kotlin.math.sqrt

/**
 * 自适应帧率监控器，用于预警低帧率情况
 */
class AdaptiveFrameRateMonitor @JvmOverloads constructor(
    context: Context,
    private  var percentageThreshold: Double = DEFAULT_NORMAL_FPS, // 帧率下降超过百分之多少算异常
    private  var durationThresholdMs: Long = DEFAULT_DURATION_MS, // 持续异常时间多久算异常
    private  var countThreshold: Int = DEFAULT_COUNT_THRESHOLD, // 时间窗口内总共异常次数
    private  var timeWindowMs: Long = DEFAULT_TIME_WINDOW_MS, //异常计数时间窗口
    private var lowFpsLimited:Int = DEFAULT_LOW_FPS_LIMITED //低帧率阈值
) : Choreographer.FrameCallback {
    private var choreographer: Choreographer? = null
    private var monitoring: Boolean = false
    private var lastFrameTimeNanos: Long = 0
    /**
     * Holds the most recent 100 accepted intervals, in milliseconds; start() replaces it with an
     * empty buffer.
     */
    private var frameIntervals = RingBuffer<Double>(100) // 保存最近100帧的间隔
    private var windowManager: WindowManager? = null


    private var listener: FrameRateDropListener? = null
    private var lastLogTimeMs: Long = 0
    /**
     * Non-null only while consecutive frames are dropped; any normal frame clears it, so its start
     * time marks the beginning of the current low run.
     */
    private var dropWindow: DropWindow? = null
    /**
     * dropCount counts dropped frames since windowStartMs; the two are always reset together.
     */
    private val dropCount: AtomicInteger = AtomicInteger(0)
    private val windowStartMs: AtomicLong = AtomicLong(System.currentTimeMillis())

    /**
     * Frames are analysed and the listener is called only when this equals 1, so with the default
     * 0 the callback keeps running but measures nothing.
     */
    var fpsOpen = 0

    // 常量定义
    companion object {
        private const val TAG = "AdaptiveFrameRateMonitor"
        //默认1分钟内低帧率超过300次，告警
        private const val DEFAULT_DURATION_MS:Long = 5000L
        private const val DEFAULT_COUNT_THRESHOLD = 300
        /**
         * Used as the default percentageThreshold, so by default a drop of 30 percent below the
         * refresh rate counts.
         */
        private const val DEFAULT_NORMAL_FPS = 30.0
        private const val DEFAULT_TIME_WINDOW_MS:Long = 1*60*1000L
        private const val DEFAULT_LOW_FPS_LIMITED = 42
    }


    /**
     * 帧率下降监听接口
     */
    interface FrameRateDropListener {
        /**
         * 帧率下降时回调
         */
        fun onFrameRateDropped(currentFPS: Double, expectedFPS: Double, durationInMillis: Long, dropCount: Int, reason: String?)
    }

    init {
        // The clamps apply to constructor values only; setCountThreshold and setTimeWindowMs apply
        // their own floors, while the other setters store values unchanged.
        percentageThreshold = percentageThreshold.coerceAtLeast(0.0)
            .coerceAtMost(100.0)
        durationThresholdMs = durationThresholdMs.coerceAtLeast(500L)
        countThreshold = countThreshold.coerceAtLeast(1)
        timeWindowMs = timeWindowMs.coerceAtLeast(1000L)
        // 重置所有计数
        dropCount.set(0)
        windowStartMs.set(System.currentTimeMillis())
        initWindowManager(context)
        // May call Looper.prepare so that Choreographer.getInstance can succeed on a thread that
        // has no looper.
        initChoreographer()
    }

    //设置帧率下降监听
    fun setFrameRateDropListener(listener: FrameRateDropListener) {
        this.listener = listener
    }

    //设置帧率下降异常监控阈值
    fun setPercentageThreshold(percentage: Double) {
        this.percentageThreshold = percentage
    }

    //设置watch帧率阈值
    fun setLowFpsLimited(lowFpsLimited: Int) {
        this.lowFpsLimited = lowFpsLimited
    }

    //设置帧率异常总计时长异常计数
    fun setDurationThresholdMs(durationMs: Long) {
        this.durationThresholdMs = durationMs
    }

    //设置监控周期内最大帧率异常计数
    fun setCountThreshold(count: Int) {
        this.countThreshold = count.coerceAtLeast(1)
    }

    //设置监控周期时长
    fun setTimeWindowMs(windowMs: Long) {
        this.timeWindowMs = windowMs.coerceAtLeast(1000L)
        // Restarts the count so the old total is not judged against the new window length.
        resetWindow()
    }

    private fun analyzeFrameRate(currentFrameTime: Double) {
        // Example: a 25 ms interval gives 40 FPS; at 60 Hz the drop is 100 - 66.7 = 33.3 percent,
        // which passes the 30 percent default, and 40 is at or below 42, so the frame counts. A 20
        // ms interval gives 50 FPS, a 16.7 percent drop, so it does not.
        val actualFPS = 1000.0 / currentFrameTime
        val curRefreshRate = refreshRate
        // 动态计算帧率下降百分比（相对显示刷新率）
        val dropPercentage = 100.0 - (actualFPS / curRefreshRate) * 100
        val isDroppedFrame = dropPercentage >= percentageThreshold && actualFPS <= lowFpsLimited



        // 限制日志打印频率（每100ms一次）
        if (System.currentTimeMillis() - lastLogTimeMs > 100 && isDroppedFrame) {
            Logger.debug(
                TAG, "analyzeFrameRate: actualFPS = %.1f, curRefreshRate = %.1f, dropPercentage = %.1f, " +
                        "percentageThreshold = %.1f, timeWindowRemaining: %dms, totalLowFrameRateCount: %s, lowFpsLimited = %s",
                actualFPS, curRefreshRate, dropPercentage, percentageThreshold, remainingWindowMs,  dropCount.get(), lowFpsLimited)
            Logger.info(TAG, "frameRateReport=" + getStats().describe())
            lastLogTimeMs = System.currentTimeMillis()
        }
        // Expiry is checked before counting, so a frame that arrives after the window ends is
        // counted in the new window.
        resetWindowIfExpired()
        if (isDroppedFrame) {
            dropCount.incrementAndGet() // 增加异常计数
            recordDroppedFrame(currentFrameTime, actualFPS, dropPercentage)
        } else {
            // 正常帧时重置持续时间窗口
            resetDropWindow()
        }
    }

    /**
     * Runs two independent checks on each dropped frame. When the count check fires with a
     * listener set, it clears dropWindow, so the duration check is skipped for that same frame.
     */
    private fun reportDrop(
        duration: Long, dropCount: Int, actualFPS: Double, dropPercentage: Double
    ) {
        // 检查时间窗口异常频率
        val curDropCount = this.dropCount.get()
        // With defaults, this fires on the 300th dropped frame within 60 s. The window is reset
        // even when no listener is set.
        if (curDropCount >= countThreshold) {
            val reason = String.format(
                Locale.CHINESE,
                "在%dms时间窗口内总共有%d次帧率下降%.1f%%", timeWindowMs, curDropCount, dropPercentage
            )

            // 重置时间窗口和计数
            resetWindow()

            if (listener != null) {
                notifyListener(actualFPS, dropPercentage, duration, dropCount, reason)
                // 重置持续时间窗口，避免重复报警
                resetDropWindow()
            }
        }

        // 持续时间过长的下降
        if (dropWindow != null && duration >= durationThresholdMs) {
            // Duration is the wall time since the first frame of the current unbroken low run, so
            // with the default it fires after 5000 ms of continuous low frames. Without a
            // listener, the run is kept and is checked again on the next frame.
            val reason = String.format(
                Locale.CHINESE,
                "帧率下降%.1f%%已持续%dms", dropPercentage, duration
            )

            if (listener != null) {
                notifyListener(actualFPS, dropPercentage, duration, dropCount, reason)
                // 重置持续时间窗口，避免重复报警
                resetDropWindow()
            }
        }
    }

    private fun resetWindowIfExpired() {
        val now: Long = System.currentTimeMillis()
        val windowStart: Long = windowStartMs.get()

        // 使用CAS确保线程安全，避免重复重置
        if (now - windowStart >= timeWindowMs &&
            windowStartMs.compareAndSet(windowStart, now)
        ) {
            Logger.info(TAG, "Time window expired, resetting count")
            dropCount.set(0)
        }
    }

    /**
     * Clamped at 0 because the window is only renewed when the next frame is analysed.
     */
    private val remainingWindowMs: Long
        get() = max(0L, timeWindowMs - (System.currentTimeMillis() - windowStartMs.get()))

    /**
     * Opens a run on its first dropped frame, so that frame reports a duration of 0 and a count of
     * 1.
     */
    private fun recordDroppedFrame(currentFrameTime: Double, actualFPS: Double, dropPercentage: Double) {
        val now: Long = System.currentTimeMillis()
        if (dropWindow == null) {
            dropWindow = DropWindow(now, currentFrameTime)
        }

        dropWindow?.count= (dropWindow?.count?:0) + 1
        dropWindow?.maxFrameTime=max(dropWindow?.maxFrameTime?:0.0, currentFrameTime)

        val duration = now - (dropWindow?.startTimeMs?:0)
        reportDrop(duration, dropWindow?.count?:0, actualFPS, dropPercentage)
    }

    // 滑动窗口内帧率下降跟踪类
    private class DropWindow constructor(val startTimeMs: Long, currentFrameTime: Double) {
        /**
         * Starts at 0 because recordDroppedFrame increments it right after the window is created.
         */
        var count: Int = 0
        var maxFrameTime: Double = currentFrameTime
    }

    /**
     * 初始化choreographer
     */
    private fun initChoreographer() {
        try {
            if (Looper.myLooper() == null) {
                Logger.info(TAG, "init looper not prepare")
                Looper.prepare()
            }
            choreographer = Choreographer.getInstance()
        } catch (e: Exception) {
            Logger.error(TAG, "Failed to get Choreographer instance", e)
        }
    }

    private fun initWindowManager(context: Context) {
        try {
            windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        } catch (e: Exception) {
            Logger.error(TAG, "initDeviceInfo onError", e)
        }
    }

    /**
     * 判断帧间隔是否有效（避免外来因素导致的异常值）
     * 允许最大限制为 500ms
     * 允许最小限制为2ms
     * @param intervalMs 帧间隔时间（毫秒）
     * @return 如果帧间隔有效返回true，否则返回false
     */
    private fun isValidInterval(intervalMs: Double): Boolean {
        // Inclusive range: roughly 2 to 500 FPS. Gaps such as a paused app fall outside it and are
        // discarded.
        return intervalMs in 2.0..500.0
    }

    val averageFps: Double
        get() {
            if (frameIntervals.isEmpty) {
                return 0.0
            }
            // Computed from the mean interval rather than from per-frame FPS; a mean of 20 ms
            // gives 50 FPS.
            return 1000.0 / frameIntervals.average
        }

    /**
     * 记录帧间隔，触发监控分析
     * @param frameTimeNanos 帧时间戳（纳秒）
     */
    private fun processFrameTime(frameTimeNanos: Long) {
        // The first frame after start only sets the baseline, because lastFrameTimeNanos is 0.
        if (lastFrameTimeNanos != 0L) {
            val curInterval = (frameTimeNanos - lastFrameTimeNanos) / 1_000_000.0

            // 过滤无效帧间隔
            if (isValidInterval(curInterval)) {
                frameIntervals.add(curInterval)
                analyzeFrameRate(curInterval)
            }
        }
        // Updated even when an interval is rejected, so a long gap discards just one interval.
        lastFrameTimeNanos = frameTimeNanos
    }

    /**
     * 获取当前帧率稳定信息
     *
     * @return 包含帧率信息的统计对象（值越小越稳定）
     */
    fun getStats(): FrameRateStats {
        return FrameRateStats(
            averageFps,
            refreshRate.toDouble(),
            standardDeviation,
            frameIntervals.size
        )
    }

    /**
     * 获取当前帧率稳定性标准差
     * @return 当前帧率稳定性标准差
     */
    val standardDeviation: Double
        get() {
            // Population standard deviation of the stored intervals in milliseconds, not of the
            // FPS values.
            if (frameIntervals.isEmpty) return 0.0

            val mean: Double = frameIntervals.average
            var variance = 0.0
            for (i in 0..<frameIntervals.size) {
                val diff = frameIntervals[i] - mean
                variance += diff * diff
            }

            return sqrt(variance / frameIntervals.size)
        }

    /**
     * 显示设备刷新率
     * @return 设备刷新率
     */
    val displayRefreshRate: Float
        get() = refreshRate


    /**
     * 获取当前显示刷新率
     * @return 刷新率
     */
    val refreshRate: Float
        get() {
            return try {
                val display = windowManager?.defaultDisplay
                // Falls back to 60 Hz when the window manager or display is missing.
                display?.refreshRate ?: 60f
            } catch (e: Exception) {
                Logger.error(TAG, "get targetRefreshRate error", e)
                60f
            }
        }

    /**
     * 重置持续时间跟踪窗口
     */
    private fun resetDropWindow() {
        dropWindow = null
    }

    /**
     * 重置监控状态
     */
    private fun resetMonitorState() {
        // Clearing this makes the next frame a baseline, so no interval spans the time the monitor
        // was stopped.
        lastFrameTimeNanos = 0
        frameIntervals = RingBuffer<Double>(100)
        resetDropWindow()
        resetWindow()
    }

    /**
     * 重置时间窗口和计数
     */
    private fun resetWindow() {
        windowStartMs.set(System.currentTimeMillis())
        dropCount.set(0)
    }

    /**
     * 通知监听器并处理异常
     */
    private fun notifyListener(
        actualFPS: Double,
        dropPercentage: Double,
        duration: Long,
        dropCount: Int,
        reason: String
    ) {
        if (listener != null && fpsOpen==1) {
            try {
                listener?.onFrameRateDropped(
                    actualFPS, refreshRate.toDouble(), duration, dropCount, reason
                )
            } catch (e: Exception) {
                Logger.error(TAG, "Error in frame rate drop listener", e)
            }
        }
    }


    /**
     * 开始监听帧率
     */
    fun start() {
        // Retries initialisation on the calling thread, because the constructor may have failed to
        // get a Choreographer.
        if (choreographer == null) {
            initChoreographer()
            if (choreographer == null) {
                Logger.warn(TAG, "Cannot start monitoring: Choreographer not available")
                return
            }
        }

        // The monitoring flag stops a second start() from posting a duplicate callback chain.
        if (!monitoring) {
            monitoring = true
            resetMonitorState()
            choreographer!!.postFrameCallback(this)
            Logger.info(TAG, "Adaptive frame rate monitoring started")
        }
    }

    /**
     * 停止监听帧率
     */
    fun stop() {
        // Counters are left as they are; the next start() resets them.
        monitoring = false
        if (choreographer != null) {
            choreographer?.removeFrameCallback(this)
        }
        resetDropWindow()
        Logger.info(TAG, "Frame rate monitoring stopped")
    }

    override fun doFrame(frameTimeNanos: Long) {
        try {
            if (!monitoring || choreographer == null) {
                return
            }

            // When fpsOpen is not 1, lastFrameTimeNanos stays frozen, so the first interval after
            // enabling spans the gap and is usually rejected as longer than 500 ms.
            if(fpsOpen==1){
                processFrameTime(frameTimeNanos)
            }
            // Choreographer callbacks fire once per posting, so the callback is re-posted here
            // each frame until stop() clears monitoring.
            choreographer?.postFrameCallback(this)
        } catch (e: Exception) {
            Logger.error(TAG, "doFrame onError", e)
        }
    }

    // 封装统计数据的类
    class FrameRateStats constructor(
        val averageFps: Double,
        val targetFps: Double,
        val stability: Double,
        val sampleSize: Int
    ) {
        // 获取统计信息描述
        fun describe(): String {
            // Locale.US keeps the decimal point stable in the logged report.
            return String.format(
                Locale.US,
                "平均帧率: %.1f FPS, 目标: %.1f FPS, 稳定性(越小越稳定): %.3f, 样本数: %d",
                averageFps, targetFps, stability, sampleSize
            )
        }
    }


    // 环形缓冲区实现
    private class RingBuffer<T> constructor(private val capacity: Int) {
        /**
         * Values are stored as Double whatever T is.
         */
        private val values = arrayOfNulls<Double>(capacity)

        private var head = 0
        var size = 0
            private set

        fun add(d: Double) {
            values[head] = d
            // head always points at the next slot to overwrite, which is also the oldest entry
            // once the buffer is full.
            head = (head + 1) % capacity
            if (size < capacity) size++
        }

        val isEmpty: Boolean
            get() = size == 0

        operator fun get(index: Int): Double {
            if (index < 0 || index >= size) throw IndexOutOfBoundsException()
            // Index 0 is the oldest entry. Example: with capacity 100, size 100 and head 3, index
            // 0 maps to slot 3 and index 99 maps to slot 2, the newest.
            return values[(head - size + index + capacity) % capacity]!!
        }

        val average: Double
            get() {
                if (isEmpty) return 0.0
                var i = 0
                var d = 0.0
                while (i < size) {
                    d += get(i)
                    i++
                }
                return d / size
            }
    }
}

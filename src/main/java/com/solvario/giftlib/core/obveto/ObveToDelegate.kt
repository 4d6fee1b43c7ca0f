/*
 * Schedules and shows a consume-limit dialog for the current room. Limit amounts come from
 * showRevenueConsumeDialogTask or from a puzzle-show bus event for the logged-in user. Each is
 * parsed from the "userConsumePropsRemind" field of an expand JSON and posted as a one-second
 * delayed ObveToRunnable that replaces any earlier one. If a gift combo is showing when the
 * runnable fires, the amount is passed to ObveToApi instead. The combo-hidden event later reads it
 * back and shows it, or defers to the next ON_RESUME while the app is inactive. onCreate stores
 * the activity, adds the observer and binds events, and onDestroy undoes these and cancels the
 * pending runnable.
 */
package com.solvario.giftlib.core.obveto

import ServiceLocator2.ServiceLocator

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.dispatcher.model.RoomType
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.obveto.ObveToRoomType
import obveto.impl.ObveToApi
import event2.EventMarker as GiftComboHidedEvent
import com.yy.mobile.plugin.fennero.core.gift.puzzle.PuzzleSvgaShowedArgs
import com.yy.mobile.plugin.fennero.ui.components.gift.combo.ComboStatus
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.util.GlobleActivityManager

import org.json.JSONObject

/**
 * Registered as the ObveToDelegateApi implementation.
 */
@DartsRegister(dependent = ObveToDelegateApi::class)
class ObveToDelegate : ObveToDelegateApi, EventCompat {

    private val tag = "消费限额Delegate"

    // activity
    private var activity: FragmentActivity? = null

    // 事件代理
    private var eventBinder: EventBinder? = null

    // 是否处于等待展示状态
    private var pendingShow: Boolean = false

    // 记录下一次满足上限显示弹窗的任务
    private var delayedTask: ObveToRunnable? = null

    /**
     * Added to the activity's lifecycle in onCreate; it acts only on ON_RESUME, and only after
     * onGiftComboHided found the app inactive and set pendingShow.
     */
    private val lifecycleObserver = LifecycleEventObserver { source, event ->
        LogInjectManager.info("Inject_ObveToDelegate", arrayOf("observer\$lambda-0", this, source, event))

        if (event == Lifecycle.Event.ON_RESUME) {
            // 页面重新可见时检查是否需要展示弹窗
            if (pendingShow) {
                checkAndShowConsumeDialog()
                // The flag is cleared whether or not a dialog appeared, so one deferred
                // combo-hidden event leads to at most one check.
                pendingShow = false
            }
        }
    }

    /**
     * The activity is held until onDestroy; while it is null, showObveToDialog does nothing.
     */
    override fun onCreate(activity: FragmentActivity) {
        LogInjectManager.info("Inject_ObveToDelegate", arrayOf("onCreate", activity))
        this.activity = activity
        activity?.lifecycle?.addObserver(lifecycleObserver)
        // Binding here means bus handlers only reach this delegate between onCreate and onDestroy.
        onEventBind()

        Logger.info(tag, "onCreate")
    }

    override fun onDestroy() {
        LogInjectManager.info("Inject_ObveToDelegate", arrayOf("onDestroy"))

        // Handlers are unbound before the delayed runnable is cancelled below, so they stop
        // posting new runnables before the last one is dropped.
        onEventUnBind()
        this.activity?.lifecycle?.removeObserver(lifecycleObserver)
        delayedTask?.let { YYTaskExecutor.cancel(it) }
        // After this, any runnable or resume check that still arrives finds no activity and shows
        // nothing.
        this.activity = null

        Logger.info(tag, "onDestroy")
    }

    override fun onEventBind() {
        LogInjectManager.info("Inject_ObveToDelegate", arrayOf("onEventBind"))

        if (eventBinder == null) {
            // The proxy is created once and reused on later binds, because onEventUnBind keeps the
            // instance.
            eventBinder = ObveToEventProxy()
        }
        eventBinder?.bindEvent(this)
    }

    override fun onEventUnBind() {
        LogInjectManager.info("Inject_ObveToDelegate", arrayOf("onEventUnBind"))

        eventBinder?.unBindEvent()
    }

    /**
     * A null expand returns at once, and bad JSON or a missing key leaves -1, which schedules
     * nothing; {"userConsumePropsRemind":300} schedules 300, and 0 is scheduled too.
     */
    override fun showRevenueConsumeDialogTask(expand: String?) {
        LogInjectManager.info("Inject_ObveToDelegate", arrayOf("showRevenueConsumeDialogTask", expand))

        if (null == expand) {
            return
        }
        var limitAmount = -1
        try {
            limitAmount = JSONObject(expand).optInt("userConsumePropsRemind", -1)
        } catch (e: Exception) {
            Logger.error(tag, "parse limitAmount error")
        }
        showConsumeDialogTask("gift", limitAmount)
    }

    // region 监听事件处理

    @BusEvent(scheduler = 2)
    fun onGiftComboHided(event: GiftComboHidedEvent) {
        LogInjectManager.info("Inject_ObveToDelegate", arrayOf("onGiftComboHidedEvent", event))

        // If GlobleActivityManager reports its lifecycle callback active, the amount saved by
        // ObveToRunnable is checked now; otherwise the check waits for the next ON_RESUME.
        if (GlobleActivityManager.INSTANCE.lifeCallback.isActive) {
            // 在 Gift 的 combo 隐藏之后， 检查是否展示弹窗
            checkAndShowConsumeDialog()
        } else {
            // 当前不在栈顶活跃状态
            pendingShow = true
        }
    }

    // 处理拼图模块展示事件
    @BusEvent(scheduler = 2)
    fun onPuzzleSvgaShowed(args: PuzzleSvgaShowedArgs) {
        LogInjectManager.info("Inject_ObveToDelegate", arrayOf("onPuzzleSvgaShowed", args))

        // 过滤非自己的展示事件
        if (args.broadcast.uid != LoginHelper.getUid()) {
            return
        }
        // 解析 expand 中的 limitAmount
        var limitAmount = -1
        try {
            // A parse failure leaves -1, which showConsumeDialogTask ignores.
            limitAmount = JSONObject(args.broadcast.expand).optInt("userConsumePropsRemind", -1)
        } catch (e: Exception) {
            Logger.error(tag, "parse json args.broadcast.expand error")
        }
        showConsumeDialogTask("puzzle", limitAmount)
    }

    // endregion 监听事件处理

    // region 执行任务

    /**
     * 展示消费限额弹窗任务
     */
    fun showObveToDialog(limitAmount: Int) {
        LogInjectManager.info("Inject_ObveToDelegate", arrayOf("showObveToDialog", limitAmount))

        // Without an activity the helper is not called, so the stored amount is not cleared
        // either.
        this.activity?.let {
            ObveToDialogHelper.showObveToDialog(it, limitAmount, getObveToRoomType())
        }

    }

    /**
     * 检查是否需要展示消费限额弹窗
     */
    private fun checkAndShowConsumeDialog() {
        LogInjectManager.info("Inject_ObveToDelegate", arrayOf("checkShowObveToDialog"))

        // 获取限制金额 ，如果有限制金额则执行展示
        val limitAmount = getLimitAmount()

        // getLimitAmount gives -1 when ObveToApi is absent, and the helper resets the value to -1
        // before showing, so only a positive amount saved by ObveToRunnable reaches the dialog.
        if (limitAmount > 0) {
            showObveToDialog(limitAmount)
        }

    }

    /**
     * 按照延迟时间显示
     */
    private fun showConsumeDialogTask(from: String, limitAmount: Int) {
        LogInjectManager.info("Inject_ObveToDelegate", arrayOf("checkShowObveToDialog", from, limitAmount))
        // Zero passes this check, unlike the positive check in checkAndShowConsumeDialog; only the
        // -1 fallback is filtered.
        if (limitAmount >= 0) {
            // 有随礼上限金额
            Logger.info(tag, "showConsumeDialogTask from:$from limitAmount:$limitAmount")
            showConsumeDialogDelayed(limitAmount)
        }
    }

    /**
     * 取消上一个任务，延迟 1 秒后执行新的弹窗任务
     */
    private fun showConsumeDialogDelayed(limitAmount: Int) {
        LogInjectManager.info("Inject_ObveToDelegate", arrayOf("onShowObveToDialogDelay", limitAmount))

        // Only the newest amount survives: amounts 100 then 200 within one second cancel the 100
        // runnable, and 200 runs one second after its own posting.
        delayedTask?.let { YYTaskExecutor.cancel(it) }
        // 延迟之后再进行弹窗的判定
        delayedTask = ObveToRunnable(limitAmount).apply {
            YYTaskExecutor.postDelayed(this, 1000L)
        }
    }

    // endregion 执行任务

    // region 处理 Service

    /**
     * 获取到达上限的金额
     */
    private fun getLimitAmount(): Int {
        LogInjectManager.info("Inject_ObveToDelegate", arrayOf("getLimitAmount"))

        var limitAmount = -1
        val service =
            DartsApi.getDartsNullable(ObveToApi::class.java)
        if (service != null) {
            // The room type is resolved on every call, so the amount read belongs to the room the
            // template manager reports at that moment.
            limitAmount = service.getObveToShow(getObveToRoomType())
        }
        return limitAmount
    }

    private fun saveLimitAmount(limitAmount: Int) {
        LogInjectManager.info("Inject_ObveToDelegate", arrayOf("saveLimitAmount", limitAmount))

        val service =
            DartsApi.getDartsNullable(ObveToApi::class.java)
        service?.setObveToShow(getObveToRoomType(), limitAmount)
    }

    // endregion 处理 Service

    // region 支持

    /**
     * 获取当前房间的消费限额房间类型
     */
    private fun getObveToRoomType(): ObveToRoomType {
        LogInjectManager.info("Inject_ObveToDelegate", arrayOf("getObveToRoomType"))

        val templateManager = ServiceLocator.ServiceLocator(ITemplateManager::class.java)
        // A missing template manager counts as ROOM_NONE, and every type except ROOM_LOVE,
        // ROOM_NONE included, maps to the voice-room type.
        return when (templateManager?.roomType ?: RoomType.ROOM_NONE) {
            RoomType.ROOM_LOVE -> ObveToRoomType.TYPE_LOVE_ROOM
            else -> ObveToRoomType.TYPE_VOICE_ROOM
        }
    }

    /**
     * 延迟任务
     */
    inner class ObveToRunnable(var limitAmount: Int) : Runnable {
        /**
         * Runs on YYTaskExecutor; ComboStatus.isShown chooses between saving the amount for the
         * combo-hidden path and showing it at once.
         */
        override fun run() {
            LogInjectManager.info("Inject_ObveToDelegate\$ObveToRunnable", arrayOf("run"))

            if (ComboStatus.isShown) {
                // combo 展示中，先保存金额，待 combo 隐藏后再展示
                saveLimitAmount(limitAmount)
            } else {
                showObveToDialog(limitAmount)
            }
        }
    }

    // endregion 支持
}

/*
 * A channel bottom-bar free gift widget: it inflates a gift icon, a gift-box button and a circular
 * progress bar, and updateFreeGift is the entry point that drives all of them. When the switch is
 * on it loads the bubble icon, then rebuilds task progress from the task id, receive timestamp and
 * stayed and required seconds. A linear ValueAnimator repaints the bar until the requirement is
 * met, then asks FreeRalmeNoManager to query again 1.5 s later. When gift packs are waiting, the
 * button flips to the icon at most once per day per account key and flips back after 11 s.
 * Detaching cancels the animator and drops every pending handler callback.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.freegift

import preference.PreferenceHelper
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.Image.ImageManager
import com.yy.common.util.DateUtils
import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.freegift.FreeRalmeNo
import com.yy.mobile.plugin.fennero.core.freegift.FreeRalmeNoManager
import com.yy.mobile.plugin.fennero.core.freegift.FreeGiftUserInfo
import com.yy.mobile.ui.widget.CircleProgressBar
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.StringUtils2

class FreeGiftView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * The hash code lets the logs of several live instances be told apart.
     */
    private val logTag = "FreeGiftView(${hashCode()})"

    //免费礼物背景image
    private val giftIcon: ImageView?

    //免费礼物礼盒button
    private val giftButton: View?

    private val giftIconContainer: View?

    //倒计时的progressbar
    private val progressBar: CircleProgressBar?

    private var hasFlipped: Boolean = false

    companion object {
        /**
         * key of recode day we flipped first time a day
         */
        private const val TODAY_SHOWED_KEY_PREFIX = "KEY_HAS_SHOW_GIFT_FLIP"
    }

    init {
        // Inflating with attachToRoot true makes the layout's children children of this
        // FrameLayout, so the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.free_gift_view, this, true)
        giftIcon = findViewById(R.id.iv_free_gift_icon)
        giftButton = findViewById(R.id.iv_gift_button)
        giftIconContainer = findViewById(R.id.fl_free_gift_icon)
        progressBar = findViewById(R.id.free_gift_task_progress_bar)
    }

    /**
     * True only when the stored string equals today's formatted date, so the check turns false
     * again once the date changes.
     */
    private fun isTodayShowed(): Boolean {
        val recodeDay = PreferenceHelper.getPreference().getString(getTodayShowedKey(), "")
        val today = DateUtils.formatDate(System.currentTimeMillis())
        Logger.debug(
            logTag,
            "isTodayShowed key=" + getTodayShowedKey() + " recodeDay = " + recodeDay + ",today = " + today
        )
        return today == recodeDay
    }

    /**
     * Stores today's formatted date under the per-user key, which isTodayShowed later compares
     * against.
     */
    private fun saveTodayShowed() {
        val today = DateUtils.formatDate(System.currentTimeMillis())
        Logger.debug(logTag, "saveTodayShowed key=" + getTodayShowedKey() + " today = " + today)
        PreferenceHelper.getPreference().put(getTodayShowedKey(), today)
    }

    /**
     * The 11 s flip-back is posted on the shared handler, so onDetachedFromWindow can remove it if
     * the view leaves first.
     */
    private fun showFlipInAnimation() {
        Logger.debug(logTag, "showFlipInAnimation")
        showFlipInOutAnimation(giftButton, giftIconContainer)

        //11秒后执行翻转回去动画
        handler.postDelayed(flipRunnable, 11 * 1000)
    }

    /**
     * A two-stage card flip taking 1 s in all: the front turns from 0 to 90 degrees in 500 ms, is
     * hidden and reset while edge-on, and the back then turns from -90 to 0 in another 500 ms.
     * Swapping the arguments plays the flip in reverse. A null view makes it a no-op.
     */
    private fun showFlipInOutAnimation(frontView: View?, backView: View?) {
        if (frontView == null || backView == null) {
            return
        }
        val firstFlipAnim = ObjectAnimator.ofFloat(frontView, "rotationY", 0f, 90f)
        firstFlipAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                frontView.visibility = View.INVISIBLE
                frontView.rotationY = 0f
                backView.rotationY = -90f
                backView.visibility = View.VISIBLE
                val secondFlipAnim = ObjectAnimator.ofFloat(backView, "rotationY", -90f, 0f)
                secondFlipAnim.duration = 500
                secondFlipAnim.interpolator = LinearInterpolator()
                secondFlipAnim.start()
            }
        })
        firstFlipAnim.duration = 500
        firstFlipAnim.interpolator = LinearInterpolator()
        firstFlipAnim.start()
    }

    /**
     * Swaps the roles so the icon container turns away and the gift button comes back.
     */
    private val flipRunnable: Runnable = Runnable {
        this@FreeGiftView.showFlipInOutAnimation(giftIconContainer, giftButton)
    }

    /**
     * Bound to the main looper, so the flip and the requery it posts run on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    //当前任务id（如果当前时间没有进行中任务，则值为-1）
    private var curTaskId: Long = -1

    //当前任务的接收时间戳（用来计算真实的逻辑播放事件）
    private var curTaskReceiveTimestamp: Long = -1

    //当前任务已经停留的时间，单位为秒
    private var curStayTime: Long = 0

    //完成当前任务的要求停留时间，单位为秒
    private var requireStayTime: Long = 0

    /**
     * Kept so that a restart or a detach can cancel the running animation.
     */
    private var progressAnimator: ValueAnimator? = null

    /**
     * Listeners are removed before cancel because cancel still delivers onAnimationEnd, which
     * would otherwise schedule a stale requery.
     */
    private fun startProgressUpdateAnimation() {
        //如果有正在执行的动画，则停止移除
        if (progressAnimator != null) {
            progressAnimator?.removeAllUpdateListeners()
            progressAnimator?.removeAllListeners()
            progressAnimator?.cancel()
        }

        //从已停留时间到要求停留时间，每次动画刷新时更新进度
        val progressAnimator = ValueAnimator.ofFloat(
            curStayTime.toFloat(), requireStayTime.toFloat()
        ).setDuration((requireStayTime - curStayTime) * 1000)
        // The animated value is ignored, and each frame recomputes progress from the wall clock.
        // The duration is the remaining seconds in ms: stayed 20 and required 60 give 40000 ms.
        progressAnimator.addUpdateListener { updateProgress(false) }
        progressAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
                Logger.debug(logTag, "onAnimationStart")
            }

            override fun onAnimationEnd(animation: Animator?) {
                Logger.debug(logTag, "onAnimationEnd")
                // Reached only after a natural end, since restarts and detaches strip the listener
                // first. Nothing happens if Darts gives no FreeRalmeNoManager.
                handler.postDelayed({
                    (DartsApi.getDartsNullable(FreeRalmeNoManager::class.java) as? FreeRalmeNoManager)?.queryFreeRalmeNoImmediately(
                        "FreeGiftView_onAnimationEnd"
                    )
                }, 1500)

            }

            override fun onAnimationCancel(animation: Animator?) {
                Logger.debug(logTag, "onAnimationCancel")
            }

            override fun onAnimationRepeat(animation: Animator?) {
                Logger.debug(logTag, "onAnimationRepeat")
            }
        })

        progressAnimator.interpolator = LinearInterpolator()
        this.progressAnimator = progressAnimator
        progressAnimator.start()
    }

    /**
     * Elapsed time is the server-reported stay plus the seconds since the task was received,
     * clamped to the requirement. For example, stayed 20, required 60 and received 10 s ago give
     * 30/60*100 = 50.
     */
    private fun updateProgress(isNewTask: Boolean) {
        val maxProgress = requireStayTime.toFloat()
        val curSystemTime = System.currentTimeMillis()
        var curTime =
            curStayTime + ((curSystemTime - curTaskReceiveTimestamp).toFloat() / 1000.0f)
        Logger.info(
            logTag,
            "updateProgress maxTime=$maxProgress, curSystemTime=$curSystemTime, mCurTaskReceiveTimestamp=$curTaskReceiveTimestamp, mCurStayTime = $curStayTime, curTime=$curTime"
        )
        if (curTime > maxProgress) {
            curTime = maxProgress
        }
        val progress = curTime / maxProgress * 100
        Logger.info(logTag, "updateProgress progress=$progress, isNewTask=$isNewTask")

        progressBar?.progress = if (isNewTask) {
            // A new task at 0 shows a full ring rather than an empty one.
            if (progress == 0.0f) 100f else progress
        } else {
            progress
        }

    }

    /**
     * The bar is hidden when task info is null or reports no current task.
     */
    private fun updateTaskProgress(taskInfo: FreeGiftUserInfo?) {
        if (taskInfo != null && taskInfo.isCurrentHasTask()) {
            progressBar?.visibility = View.VISIBLE

            var isNewTask = false

            // A task counts as new only when an earlier id was already known and differs, so the
            // first task seen after creation is not new.
            if (curTaskId != -1L && curTaskId != (taskInfo.cur_task?.task_id
                    ?: -1)
            ) {
                isNewTask = true
            }

            Logger.debug(logTag, "updateTaskProgress mCurTaskId = $curTaskId isNewTask = $isNewTask")
            // The fields must be set before updateProgress and the animator run, since both read
            // them. Missing values fall back to -1 or 0.
            curTaskId = taskInfo.cur_task?.task_id ?: -1
            curTaskReceiveTimestamp = taskInfo.taskReceiveTimestamp
            curStayTime = taskInfo.cur_task?.cur_stay_time ?: 0
            requireStayTime = taskInfo.cur_task?.require_stay_time ?: 0
            Logger.debug(
                logTag,
                "updateTaskProgress mCurTaskId = $curTaskId mCurTaskReceiveTimestamp = $curTaskReceiveTimestamp mCurStayTime = $curStayTime mRequireStayTime = $requireStayTime"
            )
            progressBar?.setBackgroundColor(android.graphics.Color.TRANSPARENT)

            updateProgress(isNewTask)
            startProgressUpdateAnimation()

        } else {
            progressBar?.visibility = GONE

        }
    }

    /**
     * Logged-in users get a key of their own, and all logged-out users share one, so the
     * once-a-day flip is tracked per account.
     */
    private fun getTodayShowedKey(): String {
        return if (LoginHelper.isLogin()) "${TODAY_SHOWED_KEY_PREFIX}_${LoginHelper.getUserId()}" else "${TODAY_SHOWED_KEY_PREFIX}_not_login_user"
    }

    /**
     * Nothing is updated unless the switch is exactly true; null counts as off.
     */
    fun updateFreeGift(freeRalmeNo: FreeRalmeNo) {
        if (freeRalmeNo.switch == true) {
            //更新背景礼盒icon
            if (!StringUtils2.isEmpty(freeRalmeNo.bubble_icon)) {
                ImageManager.getInstance()
                    .loadImage(
                        freeRalmeNo.bubble_icon,
                        giftIcon,
                        R.drawable.live_ic_default_gift,
                        R.drawable.live_ic_default_gift
                    )
            }
            updateTaskProgress(freeRalmeNo.task_info)
            val taskInfo = freeRalmeNo.task_info
            //有礼包未领取，且当天没有提示过
            if ((taskInfo?.pack_count ?: 0) > 0 && !hasFlipped && !isTodayShowed()) {
                showFlipInAnimation()
                hasFlipped = true
                saveTodayShowed()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.debug(logTag, "onDetachedFromWindow")
        handler.removeCallbacks(flipRunnable)

        // The listeners go before cancel so that the end callback it triggers does not post a
        // requery.
        progressAnimator?.removeAllUpdateListeners()
        progressAnimator?.removeAllListeners()
        progressAnimator?.cancel()
        progressAnimator = null

        // This also drops any requery lambda still waiting out its 1.5 s delay.
        handler.removeCallbacksAndMessages(null)
    }

}

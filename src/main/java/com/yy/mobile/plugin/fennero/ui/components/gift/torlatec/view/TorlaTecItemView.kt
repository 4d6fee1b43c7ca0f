/*
 * Renders one gift-combo banner and animates it in, counts its combo number up, and fades it out.
 * setTorlaTecData passes the entry's fields to showTorlaTec. showTorlaTec cancels pending work,
 * resets the views, fills in the texts, images and number, and starts one parallel entry
 * AnimatorSet. When that set ends, delayComboRunnable polls every 500 ms. It compares currentHits
 * with totalHits, which playCombo raises, and either plays one more number pulse through
 * startNumberAnimator or, after a 1500 ms wait with the target reached, calls onStreamHide and
 * fades the view out. entryAnimatorSet, comboAnimatorSet and the handler are shared state, so
 * every new show or clear must cancel them first.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.gift.api.comboHitsOrDefault
import torlatec.TorlaTecEntry

import com.bumptech.glide.Glide
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.common.Image.ImageManager
import com.yy.mobile.dreamer.fps.FpsViewAnimator
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.truncate
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.ImageLoader

import java.net.URL

import com.yy.mobile.util.StringUtils2

class TorlaTecItemView : ConstraintLayout {
    /**
     * Holds the entry set from playFirstIn and later the fade set from showDismissAnim. The SVGA
     * decode callback compares against it to tell whether its run is still current.
     */
    private var entryAnimatorSet: AnimatorSet? = null
    /**
     * Holds the single combo-number pulse set from startNumberAnimator. Its end listener chains
     * the next pulse or restarts the poll.
     */
    private var comboAnimatorSet: AnimatorSet? = null

    var type: Int? = 1

    var listener: TorlaTecListener? = null

    /**
     * Target combo count. showTorlaTec sets it, playCombo adds one to it, and reset puts it back
     * to 1.
     */
    private var totalHits = 0 // 连击总数
    private var entry: TorlaTecEntry? = null

    /**
     * Milliseconds waited since the last combo step. The runnable adds 500 on each tick and clears
     * it to 0 when it advances a step.
     */
    private var delayTime: Long = 0 //当前计算时间结果
    private var comboContainer: ViewGroup? = null
    private var bkgImage: ImageView? = null
    private var scanLightImage: ImageView? = null
    private var headImage: ImageView? = null
    private var giftIcon: ImageView? = null
    private var starSvga: SVGAImageView? = null // 前面有两颗星星闪闪的效果
    private var sendUserName: TextView? = null
    private var receiveUserName: TextView? = null
    private var leftWrapper: View? = null
    private var meteorImage: View? = null
    private var confusionStar: View? = null
    private var giftNumContainer: ViewGroup? = null
    private var orderStar: View? = null // 底下整排星星
    /**
     * The hash code tells apart the log lines of several banners that are shown at once.
     */
    private val logTag = "TorlaTecItemView:" + hashCode()
    /**
     * Starts as an empty string, so the first null URL differs from it and takes the default-image
     * path in showTorlaTec.
     */
    private var lastHeadUrl: String? = ""
    private var lastGiftUrl: String? = ""
    /**
     * Number that is displayed. The poll and startNumberAnimator raise it one at a time until it
     * reaches totalHits.
     */
    private var currentHits = 1 // 当前击中数

    /**
     * On level 0, fillComboImage multiplies the hit count by this value. On higher levels it is
     * drawn separately by showGiftNum.
     */
    private var giftCount = 1  //当前礼物数量

    // 连击等待超时时长，超时且已达到目标 combo 时消失
    private val comboTimeoutMs = 1500L

    // 连击轮询间隔
    private val comboStepDelayMs = 500L

    /**
     * Main-looper handler, so the poll and the UI work it triggers run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Poll tick. With no new combos, it waits at 500 and 1000 ms and dismisses at 1500 ms. If
     * playCombo has raised totalHits, it advances one step, resets the wait and hands control to
     * startNumberAnimator. That method's end listener posts the tick again. The tick posts itself
     * again only while it is waiting.
     */
    private val delayComboRunnable = object : Runnable {
        override fun run() {
            Logger.d(logTag, "delayComboRunnable called")

            delayTime += comboStepDelayMs

            if (delayTime < comboTimeoutMs) {
                // 未超时，【必要】补齐到目标 combo 后再退出
                if (currentHits >= totalHits) {
                    // Keeps waiting. Returning here skips the step-advance code below.
                    handler.postDelayed(this, comboStepDelayMs)
                    return
                }
            } else {
                // 已超时，推进到目标 combo
                if (currentHits >= totalHits) {
                    // The listener is told before the 400 ms fade runs, not after it.
                    Logger.d(logTag, "listener?.onStreamHide() called")
                    listener?.onStreamHide()
                    showDismissAnim()
                    return
                }
            }

            // 未达到目标，增加一步
            currentHits += 1
            // A new step restarts the 1500 ms idle window, so the banner stays up while combos
            // keep arriving.
            delayTime = 0
            startNumberAnimator()
        }
    }

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    /**
     * Inflates the layout into this view and caches every child view. All later methods reach the
     * children only through these fields.
     */
    private fun initView(context: Context) {
        // The combo number starts at 2.8x scale and the star views grow to 2x, so the children
        // must be allowed to draw outside their bounds.
        clipChildren = false
        clipToPadding = false
        minWidth = ImageLoader.dpToPx(215).toInt()
        minHeight = ImageLoader.dpToPx(52).toInt()
        LayoutInflater.from(context).inflate(R.layout.layout_stream_light_item, this, true)
        // Passes the current entry on a click, or null if setTorlaTecData has not yet received an
        // entry.
        setOnClickListener {
            listener?.onViewClick(entry)
        }

        // Initialize views
        comboContainer = findViewById(R.id.gift_combo_count_layout)
        bkgImage = findViewById(R.id.rl_bkg)
        scanLightImage = findViewById(R.id.iv_scan_light)
        headImage = findViewById(R.id.iv_head)
        giftIcon = findViewById(R.id.iv_gift_icon)
        starSvga = findViewById(R.id.svga_star)
        sendUserName = findViewById(R.id.tv_send_user_name)
        receiveUserName = findViewById(R.id.tv_receive_user_name)
        leftWrapper = findViewById(R.id.left_wrapper)
        meteorImage = findViewById(R.id.iv_meteor)
        confusionStar = findViewById(R.id.iv_confusion_star)
        giftNumContainer = findViewById(R.id.ll_gift_num)
        orderStar = findViewById(R.id.iv_order_star)
    }

    /**
     * Stops the pending poll and cancels both animator sets without firing their end listeners.
     * The views stay as they are, and onStreamHide is not called.
     */
    fun clear(){
        Logger.i(logTag, "clear")
        handler.removeCallbacks(delayComboRunnable)
        clearAnimators()
    }

    /**
     * 手动轮询方式，驱动连击推进
     */
    fun playCombo() {
        Logger.i(logTag, "playCombo called before currentHits=${currentHits}, totalHitCounts=${totalHits}")
        // Only raises the target. The next poll tick, or the end of the current number pulse,
        // notices the gap and advances currentHits. After a dismissal, reset brings the target
        // back to 1, and no poll is pending until new data arrives.
        totalHits++
        Logger.i(logTag, "playCombo called after currentHits=${currentHits}, totalHitCounts=${totalHits}")
        // 等待delayComboRunnable
    }

    /**
     * 事件方式，驱动连击推进
     */
    fun setTorlaTecData(entry: TorlaTecEntry?) {
        // A null entry is ignored, and whatever the banner is showing keeps running.
        if (entry == null) return

        this.entry = entry

        // 连击总数
        val bcInfo = entry.getBcInfo()
        // Falls back to 1 when the entry has no bcInfo.
        val totalHitCounts: Int = bcInfo?.comboHitsOrDefault ?: 1

        // 计算的当前连击
        val consecutiveHitCounts: Int = entry.getCurrentHitTimes()

        // 特殊类型或者一般类型
        val showLevel: Int = entry.getLevel()
        // This local only reaches the log in showTorlaTec. It does not touch the field used by
        // the combo poll.
        val delayTime: Long = entry.getDelayTime()
        val username: String? = entry.getSenderNick()?.truncate()
        val receiverNick: String? = entry.getReceiveNick()?.truncate()
        val giftName: String? = entry.getGiftNick()
        val headUrl: String? = entry.getHeadUrl() // 可能为null
        val giftUrl: String? = entry.getGiftUrl()
        val giftNumber: Int = entry.getGiftNumber()

        // The 14th and 15th arguments feed the prefix and suffix around the receiver's name.
        showTorlaTec(
            showLevel,
            delayTime,
            username,
            receiverNick,
            giftName,
            headUrl,
            giftUrl,
            giftNumber,
            consecutiveHitCounts,
            totalHitCounts,
            entry.sendTag,
            entry.sendTag2
        )
    }

    /**
     * 显示连击数字图片
     */
    private fun showGiftNum(giftNum: Int) {
        // Rebuilds the row on each call: a multiply sign, then one image per digit from
        // DrawableNumberManager, all 11 dp tall.
        giftNumContainer?.removeAllViews()
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ImageLoader.dpToPx(11).toInt()
        )

        val imageView = ImageView(
            context
        )
        imageView.setImageResource(R.drawable.num_x)
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        giftNumContainer?.addView(imageView, params)

        val drawableNumberManager: DrawableNumberManager =
            DrawableNumberManager
        val numDrawables: MutableList<String> = drawableNumberManager.getNormalNumList()
        val list = drawableNumberManager.getImageViews(context, giftNum, numDrawables)
        for (view in list) {
            giftNumContainer?.addView(view, params)
        }
    }

    /**
     * Builds an 800 ms placeholder animator with a 600 ms start delay. It lets the entry set start
     * the star SVGA at the right moment, and the entry set's end time then accounts for those 1400
     * ms. The SVGA is fetched only when the animator starts.
     */
    private fun createSvgaAnimator(svgaUrl: String): Animator {
        val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
        animator.setDuration(800)
        animator.setStartDelay(600)
        // The star stays hidden until the decoded SVGA is ready to play.
        starSvga?.visibility = INVISIBLE
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                // Records the entry set that was current when the download began. The completion
                // check below relies on this record.
                val entrySet = entryAnimatorSet
                SVGAParser.shareParser().decodeFromURL(
                    URL(svgaUrl), object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            // A cleared or reused item has dropped or replaced this entry set.
                            if (entryAnimatorSet !== entrySet) return
                            // The drawable is scaled 3x and starts playing as soon as decoding
                            // finishes, independently of the placeholder animator's progress.
                            val drawable = SVGADrawable(videoItem)
                            starSvga?.visibility = VISIBLE
                            starSvga?.setScaleX(3f)
                            starSvga?.setScaleY(3f)
                            starSvga?.setImageDrawable(drawable)
                            starSvga?.startAnimation()
                        }

                        override fun onError() {

                        }
                    })
            }

            // Cancelling the entry set also stops a star animation that is already playing.
            override fun onAnimationCancel(animation: Animator?) {
                super.onAnimationCancel(animation)
                starSvga?.stopAnimation()
            }
        })
        return animator
    }

    /**
     * Fades the background in. The VisibleAnimatorListener keeps it hidden until this animation
     * starts.
     */
    private fun createBackgroundAnimator(): Animator {
        val animator = FpsViewAnimator(bkgImage!!).alpha(0.0f, 1.0f)
        animator.duration(400L)
        animator.addListener(VisibleAnimatorListener(bkgImage, "rl_bkg"))
        return animator
    }

    /**
     * Removes the listeners before cancelling. Otherwise cancel would fire onAnimationEnd and post
     * the poll again, or reset the view in the middle of a new show.
     */
    private fun clearAnimators() {
        entryAnimatorSet?.let {
            it.removeAllListeners()
            it.cancel()
            entryAnimatorSet = null
        }
        comboAnimatorSet?.let {
            it.removeAllListeners()
            it.cancel()
            comboAnimatorSet = null
        }
    }

    /**
     * Pulse for the combo number. It first zooms in from 2.8x scale and an offset of (-30 dp, -25
     * dp) to its resting place, then bounces to 0.7x and 0.85x and back to 1x over 167 ms. With
     * delay true (entry use), it waits 633 ms first. Without delay (combo steps), each pulse is
     * planned at 233 + 167 = 400 ms.
     */
    private fun createComboNumberAnimator(delay: Boolean = true): Animator {
        val numberScale = FpsViewAnimator(
            comboContainer!!
        ).alpha(0.1f, 1.0f)
            .scaleX(2.8f, 1.0f)
            .scaleY(2.8f, 1.0f)
            .translationX(ImageLoader.dpToPxFloat(-30.0f), 0.0f)
            .translationY(ImageLoader.dpToPxFloat(-25.0f), 0.0f)
        numberScale.duration(233L)
        numberScale.addListener(
            VisibleAnimatorListener(
                comboContainer,
                "gift_combo_count_layout"
            )
        )

        //缩小变小，然后变大
        val fist = ObjectAnimator.ofFloat(comboContainer, View.SCALE_X, 1f, 0.7f, 0.85f, 1f)
        fist.setDuration(167)
        val second = ObjectAnimator.ofFloat(comboContainer, View.SCALE_Y, 1f, 0.7f, 0.85f, 1f)
        second.setDuration(167)
        val scaleIn = AnimatorSet()
        scaleIn.playTogether(fist, second)
        val setOfScaleInOut = AnimatorSet()
        // The 633 ms wait lets the number appear after the background and content fades have
        // begun.
        if (delay) {
            setOfScaleInOut.setStartDelay(633)
        }
        setOfScaleInOut.playSequentially(numberScale, scaleIn)
        return setOfScaleInOut
    }


    /**
     * Twinkle on the confusion star. After 467 ms it doubles in scale and slides right by half of
     * 44 dp (22 dp) while its alpha goes 0 to 1 to 0 over 367 ms.
     */
    private fun createConfusionStarAnimator(): Animator {
        val bi: Float = ImageLoader.dpToPxFloat(44.0f) / 2f
        val confusionStarTransY: Float = 1.0f * bi
        val confusionStarAlpha = FpsViewAnimator(
            confusionStar!!
        ).duration(367L)
            .scaleX(1f, 2f)
            .scaleY(1f, 2f)
            .translationX(0f, confusionStarTransY)
        confusionStarAlpha.addListener(
            VisibleAnimatorListener(
                confusionStar,
                "iv_confusion_star"
            )
        )
        val confusionStarAnim =
            ObjectAnimator.ofFloat(confusionStar, View.ALPHA, 0.0f, 1.0f, 0.0f)
        confusionStarAnim.setDuration(367)
        // This local AnimatorSet shadows the confusionStar view field. Both animators above were
        // already bound to the view.
        val confusionStar = AnimatorSet()
        confusionStar.setStartDelay(467)
        confusionStar.playTogether(confusionStarAnim, confusionStarAlpha)
        return confusionStar
    }

    /**
     * Fades in the wrapper with the avatar and the names, starting after 100 ms.
     */
    private fun createContentAnimator(): Animator {
        val containerAnimator = FpsViewAnimator(leftWrapper!!).alpha(0.0f, 1.0f)
        containerAnimator.duration(300L)
        containerAnimator.startDelay = 100
        containerAnimator.addListener(VisibleAnimatorListener(leftWrapper, "left_wrapper"))
        return containerAnimator
    }

    /**
     * Redraws the combo number from scratch. Level comes from the container tag that
     * initComboLayoutNumInfo set, and 0 is used when no tag is set. Example: level 0, giftCount 2,
     * hits 3 shows "x6" with normal digits. Level 2 with the same values shows "x3" with high
     * digits, while showGiftNum shows the 2.
     */
    private fun fillComboImage(currentHits: Int) {
        val level = (comboContainer?.tag ?: 0) as Int
        comboContainer?.removeAllViews()
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ImageLoader.dpToPx(20).toInt()
        )
        val rootDrawable: Int = if (level > 0) {
            R.drawable.num_x_high
        } else {
            R.drawable.num_x
        }
        val imageView = ImageView(context)
        imageView.setImageResource(rootDrawable)
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        comboContainer?.addView(imageView, params)

        val drawableNumberManager: DrawableNumberManager =
            DrawableNumberManager
        val numDrawables: MutableList<String> = if (level > 0) {
            drawableNumberManager.getHighNumList()
        } else {
            drawableNumberManager.getNormalNumList()
        }
        var showNumber: Int
        if (level > 0) {
            showNumber = currentHits
        } else {
            showNumber = giftCount * currentHits
        }
        Logger.i(logTag, "fillComboImage called currentHits:${currentHits}, showNumber:${showNumber}")
        val list = drawableNumberManager.getImageViews(context, showNumber, numDrawables)
        for (view in list) {
            comboContainer?.addView(view, params)
        }
    }

    /**
     * The tag must be set before fillComboImage reads it, and later pulses reuse it without taking
     * a level.
     */
    private fun initComboLayoutNumInfo(level: Int, currentHits: Int) {
        comboContainer?.tag = level
        fillComboImage(currentHits)
    }

    /**
     * Applies one entry. It stops the previous poll and animators, resets state, fills the views
     * and starts the entry animation. The number starts at the target, so the first show does not
     * count up from 1.
     */
    private fun showTorlaTec(
        level: Int,
        delayTime: Long,
        username: String?,
        receiverNick: String?,
        giftName: String?,
        headUrl: String?,
        giftUrl: String?,
        giftCount: Int,
        currentHit: Int,
        totalHits: Int,
        sendTag: String?,
        sendActionTag: String?,
    ) {
        Logger.i(
            logTag,
            "setTorlaTecData called level:$level delayTime:$delayTime username:$username giftName:$giftName currentHit:$currentHit totalHits:$totalHits receiverNick：$receiverNick headUrl:$headUrl giftUrl:$giftUrl giftCount:$giftCount "
        )
        // Without this, a tick from the previous entry could advance or dismiss the new banner.
        handler.removeCallbacks(delayComboRunnable) // 移除上一次的还没到点handler
        clearAnimators()
        reset()

        // Undoes the INVISIBLE left by a previous dismissal. reset already put alpha back to 1.
        visibility = VISIBLE

        this.giftCount = giftCount
        this.totalHits = totalHits
        this.currentHits = totalHits

        // On level 0, a larger computed hit count raises both the target and the shown count.
        // Example: comboHits 2 and current hit 5 give 5/5. On level 3 the same input stays at 2/2.
        if (level == 0 && currentHit > totalHits) {
            this.totalHits = currentHit
            this.currentHits = currentHit
        }

        bkgImage?.let {
            ImageLoader.loadGif(
                it, DrawableNumberManager.getBgByLevel(level)
            )
        }
        bkgImage?.contentDescription = "TorlaTec_$level"
        scanLightImage?.let {
            ImageLoader.loadGif(
                scanLightImage!!,
                DrawableNumberManager.getScanResByLevel(level)
            )
        }
        sendUserName?.text = username
        // A null prefix, name or suffix is rendered as the text "null" by the string template.
        receiveUserName?.text = "$sendTag $receiverNick $sendActionTag"

        // 加载头像
        if (headUrl != lastHeadUrl) {
            // An empty or null URL cancels any pending Glide load into the view, so a stale avatar
            // cannot land after the default image is set.
            if (StringUtils2.isNullOrEmpty(headUrl)) {
                headImage?.apply {
                    Glide.with(context).clear(this)
                    setImageResource(R.drawable.icf_default_photo)
                }
            } else {
                ImageManager.instance().loadAvatarCircle(
                    headUrl,
                    headImage,
                    R.drawable.icf_default_photo
                )
            }
            lastHeadUrl = headUrl
        } else {
            // The same URL is loaded again on every show, unlike the gift icon below.
            ImageManager.instance().loadAvatarCircle(
                headUrl,
                headImage,
                R.drawable.icf_default_photo
            )
        }
        // 加载礼物icon
        if (giftUrl != lastGiftUrl) {
            // The gift icon is loaded only when its URL changes. The icon in the view is otherwise
            // kept from the previous entry.
            ImageManager.instance().loadAvatarCircle(
                giftUrl,
                giftIcon,
                R.drawable.icon_gift_normal
            )
            lastGiftUrl = giftUrl
        }

        // 礼物数量展示
        if (level > 0) {
            // On levels above 0, the gift count gets its own row, and the combo number then shows
            // hits only.
            showGiftNum(giftCount)
        }
        initComboLayoutNumInfo(level, currentHits)
        // Runs after the number is filled, so the pulse reveals the correct value.
        playFirstIn(level)
    }

    /**
     * Sweeps the meteor from -215 dp to +215 dp, about the banner's minimum width, over 1100 ms
     * after a 300 ms delay.
     */
    private fun createMeteorAnimator(): Animator {
        val animUpDown = FpsViewAnimator(
            meteorImage!!
        ).translationX(ImageLoader.dpToPxFloat(-215.0f), ImageLoader.dpToPxFloat(215.0f))
        animUpDown.duration(1100L)
        animUpDown.startDelay = 300L
        animUpDown.addListener(VisibleAnimatorListener(meteorImage, "iv_meteor"))
        return animUpDown
    }

    /**
     * Plays one combo pulse. When it starts, it redraws the number with the current count. When it
     * ends, it either restarts the poll after the target is reached or advances one more step and
     * chains another pulse. Example: currentHits 3 with target 5 gives pulses for 4 and then 5,
     * and then the poll resumes.
     */
    private fun startNumberAnimator() {
        Logger.d(logTag, "numberAnimatorRun called")
        // Cancels the previous pulse so the two pulses do not animate the same container at once.
        comboAnimatorSet?.cancel()
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(createComboNumberAnimator(false))
        comboAnimatorSet = animatorSet
        comboAnimatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                if (currentHits >= totalHits) {
                    Logger.i(logTag, "numberAnimatorRun onAnimationEnd")
                    handler.removeCallbacks(delayComboRunnable)
                    handler.postDelayed(delayComboRunnable, comboStepDelayMs) // 同时进行延迟退出
                } else {
                    currentHits += 1 //提前+1
                    startNumberAnimator()
                }
            }

            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                // A count of 1 is already drawn by showTorlaTec, so the redraw is skipped.
                if (currentHits > 1) {
                    Logger.d(logTag, "combo number is $currentHits")
                    fillComboImage(currentHits)
                }
            }
        })
        comboAnimatorSet?.start()
    }

    /**
     * Same twinkle as the confusion star, but for the bottom row: 567 ms long and starting at 800
     * ms.
     */
    private fun createOrderStarAnimator(): Animator {
        val bi: Float = ImageLoader.dpToPxFloat(44.0f) / 2f
        val orderTransY: Float = 1.0f * bi
        val orderFiveStarFirst = FpsViewAnimator(
            orderStar!!
        ).duration(567)
            .scaleX(1f, 2f)
            .scaleY(1f, 2f)
            .translationX(0f, orderTransY)
        orderFiveStarFirst.addListener(
            VisibleAnimatorListener(
                orderStar,
                "iv_order_star"
            )
        )
        val orderFiveStarSecond = ObjectAnimator.ofFloat(orderStar, View.ALPHA, 0.0f, 1.0f, 0.0f)
        orderFiveStarSecond.setDuration(567)
        val howLongAreWeWaitingHahaha = AnimatorSet()
        howLongAreWeWaitingHahaha.setStartDelay(800)
        howLongAreWeWaitingHahaha.playTogether(orderFiveStarSecond, orderFiveStarFirst)
        return howLongAreWeWaitingHahaha
    }

    /**
     * Assembles and plays the entry set in parallel. Background, content, scan light and combo
     * number always run. The meteor runs on levels 4–8. Gift count and both stars run on levels
     * above 0. The SVGA runs on levels 5–8 when a URL exists. The set ends with its latest child,
     * for example about 1033 ms (the delayed combo pulse) on level 0.
     */
    private fun playFirstIn(level: Int) {
        val animators: MutableList<Animator> = ArrayList()
        animators.add(createBackgroundAnimator())
        animators.add(createContentAnimator())
        animators.add(createScanLightAnimator())
        if (level in 4..8) {
            animators.add(createMeteorAnimator())
        }
        if (level > 0) {
            animators.add(createGiftNumAnimator())
            animators.add(createConfusionStarAnimator())
            animators.add(createOrderStarAnimator())
        }
        // The default delay argument is used here, so the number waits 633 ms during entry.
        val comboAnimator = createComboNumberAnimator()
        animators.add(comboAnimator)
        if (level in 5..8) {
            val svgaUrl: String? = DrawableNumberManager.getSvgaUrl(level)
            if (null != svgaUrl) {
                animators.add(createSvgaAnimator(svgaUrl))
            }
        }
        entryAnimatorSet = AnimatorSet().apply {
            playTogether(animators)
        }
        entryAnimatorSet?.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                Logger.i(logTag, "playFirstIn onAnimationEnd")
                // 进入动画结束后，延时消失
                handler.removeCallbacks(delayComboRunnable)
                // The first tick comes 500 ms after the entry ends. With no new combos, the fade
                // starts at about 1500 ms.
                handler.postDelayed(delayComboRunnable, comboStepDelayMs)
            }
        })
        entryAnimatorSet?.start()
    }

    /**
     * Brings the counters back to their starting values and hides every animated child. It runs
     * both before each show and after the fade-out.
     */
    private fun reset() {
        Logger.i(logTag, "reset")
        // showTorlaTec sets giftCount again right after calling this method, so the 0 only applies
        // while the banner is idle.
        giftCount = 0
        delayTime = 0
        totalHits = 1
        currentHits = 1
        resetView()
    }

    /**
     * Alpha goes back to 1 because the dismiss fade leaves the whole view at 0.
     */
    private fun resetView() {
        alpha = 1.0f
        bkgImage?.visibility = INVISIBLE
        leftWrapper?.visibility = INVISIBLE
        scanLightImage?.visibility = INVISIBLE
        meteorImage?.visibility = INVISIBLE
        giftNumContainer?.visibility = INVISIBLE
        starSvga?.visibility = INVISIBLE
        confusionStar?.visibility = INVISIBLE
        orderStar?.visibility = INVISIBLE
        comboContainer?.visibility = INVISIBLE
    }

    /**
     * Sweeps the scan light across, from -215 dp to +215 dp, over 633 ms after a 133 ms delay.
     */
    private fun createScanLightAnimator(): Animator {
        val animUpDown = FpsViewAnimator(
            scanLightImage!!
        ).translationX(ImageLoader.dpToPxFloat(-215.0f), ImageLoader.dpToPxFloat(215.0f))
        animUpDown.duration(633L)
        animUpDown.startDelay = 133L
        animUpDown.addListener(VisibleAnimatorListener(scanLightImage, "iv_scan_light"))
        return animUpDown
    }

    /**
     * The tag string is only a label. The view that is animated is giftNumContainer.
     */
    private fun createGiftNumAnimator(): Animator {
        val giftNumFadeIn = FpsViewAnimator(
            giftNumContainer!!
        ).alpha(0.0f, 1.0f)
        giftNumFadeIn.duration(350L)
        giftNumFadeIn.startDelay = 433L
        giftNumFadeIn.addListener(VisibleAnimatorListener(giftNumContainer, "tv_gift_double_num"))
        return giftNumFadeIn
    }

    /**
     * Fades the whole banner out over 400 ms. When the fade ends, reset runs and the view becomes
     * INVISIBLE.
     */
    private fun showDismissAnim() {
        val dismiss = FpsViewAnimator(this).alpha(1.0f, 0.0f)
        dismiss.duration(400L)
        // The fade replaces the entry set, so clear or a new show cancels it without running its
        // end listener.
        entryAnimatorSet = AnimatorSet().apply {
            playTogether(dismiss)
        }
        entryAnimatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                this@TorlaTecItemView.reset()
                this@TorlaTecItemView.visibility = INVISIBLE
            }
        })
        entryAnimatorSet?.start()
    }

    /**
     * Hides its view as soon as it is built, then shows the view when the animation starts. Views
     * therefore stay hidden through start delays and do not flash before they animate.
     */
    inner class VisibleAnimatorListener(val view: View?, val tag: String?) :
        AnimatorListenerAdapter() {
        init {
            view?.visibility = INVISIBLE
        }

        override fun onAnimationStart(animation: Animator?) {
            view?.visibility = VISIBLE
        }
    }

    /**
     * onStreamHide fires when the banner begins to fade after a finished combo. onViewClick fires
     * on any tap with the last entry.
     */
    interface TorlaTecListener {
        fun onStreamHide()
        fun onViewClick(torlaTecEntry: TorlaTecEntry?)
    }
}

/*
 * Drives an animated combo button for repeated gift sending: pressing the text image starts
 * comboRunnable, which every 200 ms plays a flash SVGA and a ripple, notifies the ClickListener
 * and pushes back the auto-hide timer. The invoke field records the press phase: SingleClick on
 * the first ticks, LongClick after the second tick, and Default after release. lockInvoke records
 * which phase's animations are already running, so the deal*Once methods only restart animators
 * when the phase changes. show() and hide() toggle the shown flag, play the in and out resource
 * animations and post ShowGiftSendButtonEvent, while callers feed counts through showComboCount
 * and showHitText. All timers use one main-thread Handler, and onDetachedFromWindow cancels them
 * along with the animators.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.combo

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.Logger
import com.yy.mobile.plugin.fennero.ui.components.gift.combo.ComboLayoutHelper as ComboUtils
import com.yy.mobile.plugin.fennero.ui.components.gift.combo.ComboStatus as Combo
import com.yy.peiwan.util.KtExtentionsUtil.loadImage
import event2.EventMarker
import event2.ShowGiftSendButtonEvent
import java.net.URL
import kotlin.jvm.JvmOverloads

/**
 * ClickableViewAccessibility lint is suppressed for the onTouchListener set in init.
 */
@SuppressLint("ClickableViewAccessibility")
class ComboView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(
    context, attrs, defStyleAttr
) {

    /**
     * Phase of the current press as read by playOnClickAnimation: SingleClick on ACTION_DOWN,
     * LongClick once comboRunnable has ticked twice, and Default after release.
     */
    var invoke = Invoke.NONE
    /**
     * Phase whose animations were last started. The deal*Once methods compare against it so their
     * setup runs once per phase change, and the single-click follow-up callbacks read it to pick
     * the settled animation.
     */
    var lockInvoke = Invoke.NONE

    /**
     * Round-robin counters that pick which of the three flash views and which of the four ripple
     * views the next tick uses.
     */
    private var flashIndex = 0
    private var radiusIndex = 0


    /**
     * Ticks of comboRunnable since the last press or release; resetState sets it back to zero.
     */
    var clickCount = 0
    /**
     * Highest count passed to showComboCount since the last show(); lower or equal counts are
     * ignored.
     */
    var comboCount = 0

    private var listener: ClickListener? = null
    /**
     * Main-looper handler, so comboRunnable, hideRunnable and every animation they start run on
     * the UI thread.
     */
    val mHandler = Handler(Looper.getMainLooper())

    /**
     * Last angle written by the rotation animator, so the long-press spin can continue from where
     * the sweep stopped instead of jumping back to 0.
     */
    private var rotationAngle = 0f

    /**
     * Posted by scheduleHide; it runs COMBO_DURATION ms after the last show() or combo tick.
     */
    val hideRunnable = Runnable { hide() }

    /**
     * Guards show, hide and the translation methods. hide clears it before its out animation
     * plays, so a second hide is a no-op.
     */
    private var shown = false


    /**
     * Ripple image views by slot, indexed by playRadiusAnimation alongside radiusAnimators.
     */
    private val radiuses: ArrayList<ImageView?> = ArrayList()
    private val flashViews: ArrayList<SVGAImageView?> = ArrayList()

    private var comboBgLayout: FrameLayout? = null
    private var circleBg: ImageView? = null
    private var comboCountLayout: LinearLayout? = null
    private var comboTextLayout: LinearLayout? = null
    private var comboTextView: ImageView? = null

    private var sweepView: ImageView? = null


    private var radiusView1: ImageView? = null
    private var radiusView2: ImageView? = null
    private var radiusView3: ImageView? = null
    private var radiusView4: ImageView? = null

    private var bgSvga: SVGAImageView? = null
    private var flashSvga1: SVGAImageView? = null
    private var flashSvga2: SVGAImageView? = null
    private var flashSvga3: SVGAImageView? = null

    /**
     * One animator per animated role. Starting a new one in a role cancels the previous one, so
     * the background, the text and the sweep each run one animation at a time.
     */
    private var bgAnimator: ValueAnimator? = null
    private var textAnimator: ValueAnimator? = null
    private var rotateAnimator: ValueAnimator? = null

    /**
     * Lookups cached by findViewCached and dropped by clearViewCache.
     */
    private val viewCache = mutableMapOf<Int, View>()

    interface ClickListener {
        fun onClick()
    }

    init {
        inflate(context, R.layout.layout_combo_view, this)

        comboBgLayout = findViewById(R.id.ly_combo_bg)

        circleBg = findViewById(R.id.iv_combo_circle_bg)

        comboCountLayout = findViewById(R.id.ly_gift_combo_count)

        comboTextLayout = findViewById(R.id.ly_gift_combo_text)

        comboTextView = findViewById(R.id.iv_combo_text)

        sweepView = findViewById(R.id.iv_combo_sweep)


        radiusView1 = findViewById(R.id.iv_combo_radiu1)
        radiusView2 = findViewById(R.id.iv_combo_radiu2)
        radiusView3 = findViewById(R.id.iv_combo_radiu3)
        radiusView4 = findViewById(R.id.iv_combo_radiu4)

        radiuses.add(radiusView1)
        radiuses.add(radiusView2)
        radiuses.add(radiusView3)
        radiuses.add(radiusView4)

        bgSvga = findViewById(R.id.sv_bg)
        flashSvga1 = findViewById(R.id.sv_flash1)
        flashSvga2 = findViewById(R.id.sv_flash2)
        flashSvga3 = findViewById(R.id.sv_flash3)

        flashViews.add(flashSvga1)
        flashViews.add(flashSvga2)
        flashViews.add(flashSvga3)

        circleBg?.loadImage("https://assets.example/adminweb/htz5mafzabzadj3jcekfsbwxrp6rcxmy.png")

        sweepView?.loadImage("https://assets.example/adminweb/4ssmxcd3xrxybcqn676yjhtdpqeq7jnh.png")

        comboTextView?.loadImage("https://assets.example/adminweb/t3faq3z3fhfqbwhems3h7sj7pq2bexhb.png")

        // A press starts the tick loop at once, and release or cancel returns to the Default phase
        // and stops the loop. Returning true consumes the whole gesture, so UP and CANCEL reach
        // this listener. comboRunnable is declared below init but is only read when a touch
        // arrives, after construction has finished.
        comboTextView?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    invoke = Invoke.SingleClick
                    // Removing before posting keeps a repeated DOWN from leaving two loops posted.
                    mHandler.removeCallbacks(comboRunnable)
                    mHandler.post(comboRunnable)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    resetState()
                    mHandler.removeCallbacks(comboRunnable)
                }
            }
            true
        }
        // The view stays hidden until show(). Clipping is turned off so children scaled past their
        // bounds, such as ripples growing to 2x, still draw.
        visibility = INVISIBLE
        clipChildren = false
        clipToPadding = false
    }

    /**
     * Animates scaleX and scaleY of view on the shared bgAnimator; a repeatCount of -1 is
     * ValueAnimator.INFINITE. When from equals to, e.g. 1f to 1f, the loop holds the view at that
     * scale while occupying the slot. call runs from onAnimationEnd, which Android also delivers
     * on cancel(), so a follow-up attached to a replaced animator runs at that point.
     */
    private fun startScaleAnimation(
        view: View?,
        duration: Int,
        repeatCount: Int,
        repeatMode: Int,
        from: Float,
        to: Float,
        call: (() -> Unit)? = null
    ) {
        if (view == null) {
            return
        }

        bgAnimator?.cancel()
        bgAnimator = ValueAnimator.ofFloat(from, to)
        bgAnimator?.setDuration(duration.toLong())
        bgAnimator?.setTarget(view)
        bgAnimator?.setRepeatCount(repeatCount)
        bgAnimator?.setRepeatMode(repeatMode)
        bgAnimator?.addUpdateListener {
            val value = it.animatedValue as Float
            view.scaleX = value
            view.scaleY = value
        }
        bgAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                call?.invoke()
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        bgAnimator?.start()
    }

    /**
     * Plays a ripple on slot index: the image scales from 1x to 2x while fading from opaque to
     * clear over duration ms. The idle phase uses slot 0 with endless repeats at 1000 ms, and
     * clicks use the next round-robin slot once at 500 ms. A null slot view is skipped.
     */
    private fun playRadiusAnimation(index: Int, duration: Int, repeatCount: Int) {
        val view = radiuses[index]
        var set = radiusAnimators[index]
        if (view == null) {
            return
        }
        view.loadImage("https://assets.example/adminweb/fhbarrnbtyqmncdtmw6rtfycwch7w8zy.png")
        // The old set is cancelled and replaced so that a burst restarts the ripple on that slot.
        set.cancel()
        set = AnimatorSet()
        radiusAnimators[index] = set
        set.setTarget(view)
        val scaleAnim = ValueAnimator.ofFloat(1f, 2f).apply {
            this.repeatCount = repeatCount
            addUpdateListener {
                val value = it.animatedValue as Float
                view.scaleX = value
                view.scaleY = value
            }
        }
        val alphaAnim = ValueAnimator.ofFloat(1f, 0f).apply {
            this.repeatCount = repeatCount
            addUpdateListener {
                val value = it.animatedValue as Float
                view.alpha = value
            }
        }
        set.playTogether(scaleAnim, alphaAnim)
        set.setDuration(duration.toLong())
        set.start()
    }

    /**
     * Spins view one full turn, from from to from+360 degrees, at constant speed and repeatCount+1
     * times. For example, repeatCount -1 with 5000 ms gives an endless slow spin. Each frame also
     * stores the angle in rotationAngle.
     */
    private fun startRotateAnimation(
        view: View?,
        repeatCount: Int,
        duration: Int,
        from: Float,
        end: (() -> Unit)? = null
    ) {
        if (view == null) {
            return
        }
        // Listeners are removed before cancel() because cancel() also delivers onAnimationEnd.
        // Without this, the replaced animator's end callback would run and start another rotation.
        rotateAnimator?.removeAllListeners()
        rotateAnimator?.cancel()
        rotateAnimator = ValueAnimator.ofFloat(from, from + 360)
        rotateAnimator?.setTarget(view)
        rotateAnimator?.setRepeatCount(repeatCount)
        rotateAnimator?.setDuration(duration.toLong())
        rotateAnimator?.setInterpolator(LinearInterpolator())
        rotateAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                end?.invoke()
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        rotateAnimator?.addUpdateListener {
            val value = it.animatedValue as Float
            view.rotation = value
            rotationAngle = value
        }
        rotateAnimator?.start()
    }

    /**
     * Works like startScaleAnimation but on textAnimator, so the text and the background scale
     * independently. For example, 1f to 1.1f over 1000 ms, reversing forever, is the idle pulse.
     */
    private fun startTextScaleAnimation(
        view: View?,
        duration: Int,
        repeatCount: Int,
        repeatMode: Int,
        from: Float,
        to: Float,
        call: (() -> Unit)? = null
    ) {
        if (view == null) {
            return
        }
        textAnimator?.cancel()
        textAnimator = ValueAnimator.ofFloat(from, to)
        textAnimator?.setDuration(duration.toLong())
        textAnimator?.setTarget(view)
        textAnimator?.setRepeatCount(repeatCount)
        textAnimator?.setRepeatMode(repeatMode)
        textAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) {
                call?.invoke()
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })
        textAnimator?.addUpdateListener {
            val value = it.animatedValue as Float
            view.scaleX = value
            view.scaleY = value
        }
        textAnimator?.start()
    }

    // Repeats every 200 ms while the combo button is held down
    val comboRunnable: Runnable = object : Runnable {
        // Because playOnClickAnimation runs before the count check, the first two ticks (0 and 200
        // ms) play as SingleClick, and LongClick animations start on the third tick at 400 ms. A 1
        // s hold therefore yields 6 onClick calls, at 0, 200, 400, 600, 800 and 1000 ms.
        override fun run() {
            playOnClickAnimation()
            scheduleHide()
            mHandler.postDelayed(this, 200)

            listener?.onClick()
            clickCount++
            if (clickCount > 1) {
                invoke = Invoke.LongClick
            }
            Logger.info(TAG, "点击=$clickCount")
        }
    }


    /**
     * Restarts the auto-hide countdown. Removing before posting keeps only one pending hide, due
     * 5000 ms after the latest call.
     */
    private fun scheduleHide() {
        this.mHandler.removeCallbacks(this.hideRunnable)
        this.mHandler.postDelayed(this.hideRunnable, COMBO_DURATION.toLong())
    }

    fun setListener(listener: ClickListener?) {
        this.listener = listener
    }

    /**
     * Always extends the hide timer, even when already shown. Only the first call after a hide
     * resets comboCount, plays combo_in (end runs when it finishes), starts the idle animations
     * and settles the phase to Default.
     */
    fun show(end: (() -> Unit)? = null) {
        scheduleHide()
        if (shown) {
            return
        }
        shown = true
        visibility = VISIBLE
        comboCount = 0
        startResAnimation(R.anim.combo_in, end)
        startShowAnimations()
        resetState()
        Logger.info(TAG, "onShowCombo")
        EventBus.getDefault().post(ShowGiftSendButtonEvent(false))
        Combo.markShown()
    }

    /**
     * Rebuilds the count row as a leading icon plus one 12x24 dp image per decimal digit, but only
     * when count beats comboCount. For example, 305 gives the digits 3, 0 and 5, so four images:
     * the lead icon, then getLevelIconUrl(3), (0) and (5). A repeated or smaller count leaves the
     * row unchanged.
     */
    fun showComboCount(count: Int) {
        if (!updateComboCount(count)) {
            return
        }
        if (count <= 0) {
            return
        }

        context ?: return
        comboCountLayout?.removeAllViews()

        val size = ComboUtils.dpToPx(12, context)
        val height = ComboUtils.dpToPx(24, context)
        val countIconParams = LinearLayout.LayoutParams(
            size, height
        )

        val countIcon = ImageView(context)
        countIcon.layoutParams = countIconParams
        countIcon.loadImage("https://assets.example/adminweb/eaazhxxmzcym3kfkhj3gr6bp3nezawzz.png")

        comboCountLayout?.addView(countIcon, countIconParams)

        val comboCountStr = count.toString()
        val digits = IntArray(comboCountStr.length)
        for (i in comboCountStr.indices) {
            digits[i] = Character.getNumericValue(comboCountStr[i])
        }

        val length = digits.size
        for (i in 0 until length) {
            val num = digits[i]

            val icon = ImageView(context)
            icon.layoutParams = countIconParams
            icon.loadImage(ComboUtils.getLevelIconUrl(num))
            comboCountLayout?.addView(icon)
        }

        comboCountLayout?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.combo_hit_in))
    }

    /**
     * Replaces the hit text with one 90x30 dp image chosen by level 1 to 3. Any level above 3
     * keeps the initial URL, the same one level 1 uses, and level 0 or below shows nothing.
     */
    fun showHitText(level: Int) {
        if (level <= 0) {
            return
        }

        context ?: return

        comboTextLayout?.removeAllViews()

        val params = LinearLayout.LayoutParams(
            ComboUtils.dpToPx(
                90, context
            ), ComboUtils.dpToPx(30, context)
        )

        var url = "https://assets.example/adminweb/43xsh5fkmz4iwcb6shafmy3bmxenj3hp.png"

        when (level) {
            1 -> {
                url = "https://assets.example/adminweb/43xsh5fkmz4iwcb6shafmy3bmxenj3hp.png"
            }

            2 -> {
                url = "https://assets.example/adminweb/dg36hecky26rdcc7yhf7dxtxnyswfxhm.png"
            }

            3 -> {
                url = "https://assets.example/adminweb/azqxhpe6hhxbbtfpe7pw42s6mphbgph7.png"
            }

            else -> {

            }
        }

        val countIcon = ImageView(context)
        countIcon.layoutParams = params
        countIcon.loadImage(url)

        comboTextLayout?.addView(countIcon, params)

        comboTextLayout?.startAnimation(AnimationUtils.loadAnimation(context, R.anim.combo_text_hit_in))
    }

    /**
     * Animates translationY back to 0 over 200 ms; ignored while hidden.
     */
    fun restoreTranslation() {
        if (!shown) {
            return
        }
        val animator = ObjectAnimator.ofFloat(
            this, "translationY", 0F
        )
        animator.setDuration(200)
        animator.start()
    }

    /**
     * Slides the view 74 dp down over 200 ms; ignored while hidden. hide() zeroes translationY at
     * the end of its out animation.
     */
    fun animateTranslationDown() {
        if (!shown) {
            return
        }
        context ?: return
        val animator = ObjectAnimator.ofFloat(
            this, "translationY", ComboUtils.dpToPx(
                74, context
            ).toFloat()
        )
        animator.setDuration(200)
        animator.start()
    }

    /**
     * Plays a view-animation resource on the whole view and runs end when it finishes.
     */
    private fun startResAnimation(res: Int, end: (() -> Unit)? = null) {
        context ?: return
        val animation = AnimationUtils.loadAnimation(context, res)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                end?.invoke()
            }

            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}

        })
        startAnimation(animation)
    }


    /**
     * shown is cleared at once, but the visibility change, translation reset, events and
     * Combo.clearStatus() wait for combo_out to finish.
     */
    fun hide() {
        if (!shown) {
            return
        }
        shown = false
        startResAnimation(R.anim.combo_out) {
            translationY = 0F
            visibility = INVISIBLE
            Logger.info(TAG, "onHideCombo")
            EventBus.getDefault().post(ShowGiftSendButtonEvent(true))
            EventBus.getDefault().post(EventMarker())
            Combo.clearStatus()
            reset()
        }
    }

    private fun reset() {
    }


    /**
     * One AnimatorSet per ripple slot; playRadiusAnimation replaces a slot's set each time that
     * slot plays.
     */
    private val radiusAnimators = arrayOf(
        AnimatorSet(),
        AnimatorSet(),
        AnimatorSet(),
        AnimatorSet(),
        AnimatorSet()
    )

    /**
     * Yields 0, 1, 2, 0, and so on for the three flash views. The counter is reset long before Int
     * overflow, so the index stays in range.
     */
    private fun nextFlashIndex(): Int {
        if (flashIndex >= 65535) {
            flashIndex = 0
        }
        return flashIndex++ % 3
    }

    /**
     * Yields 0 to 3 in turn for the four ripple slots, resetting the counter once it reaches
     * 65536.
     */
    private fun nextRadiusIndex(): Int {
        if (radiusIndex >= 65536) {
            radiusIndex = 0
        }
        return radiusIndex++ % 4
    }


    /**
     * Accepts only a strictly higher count. With comboCount at 5, a count of 6 returns true and
     * stores 6, while 5 or 4 return false and keep 5.
     */
    private fun updateComboCount(currentHits: Int): Boolean {
        val hit = currentHits > comboCount
        if (hit) {
            comboCount = currentHits
        }
        return hit
    }


    /**
     * Settles into the idle phase after release. Coming out of a long press, it restarts the slow
     * 5 s sweep, the steady background and the text pulse. From any non-Default phase it also
     * starts the endless 1 s ripple on slot 0. From SingleClick, the follow-ups queued by
     * dealSingleClickOnce restore the idle animations when their short animations end. Calling it
     * again while already Default does nothing.
     */
    private fun dealDefaultOnce() {
        if (lockInvoke == Invoke.LongClick) {
            startRotateAnimation(
                sweepView, -1, 5000, 0F
            )

            startScaleAnimation(
                comboBgLayout, 500, -1, ValueAnimator.REVERSE, 1f, 1f
            )

            startTextScaleAnimation(
                comboTextView, 1000, -1, ValueAnimator.REVERSE, 1f, 1.1f
            )
        }
        if (lockInvoke != Invoke.Default) {
            Logger.info(TAG, "dealDefaultOnce Once")
            lockInvoke = Invoke.Default
            playRadiusAnimation(0, 1000, -1)
        }
    }

    /**
     * Called on every long-press tick, not only on entry. Each tick fires a one-shot 500 ms ripple
     * on the next slot, while lockInvoke switches once so the single-click follow-ups pick the
     * held animations.
     */
    private fun dealLongClickOnce() {
        Logger.info(TAG, "dealLongClickOnce")
        playRadiusAnimation(nextRadiusIndex(), 500, 0)
        if (lockInvoke != Invoke.LongClick) {
            Logger.info(TAG, "dealLongClickOnce Once")
            lockInvoke = Invoke.LongClick
        }
    }

    /**
     * Runs once on entering the single-click phase: a ripple, a 200 ms shrink of the background
     * and text to 0.8, and one 500 ms sweep turn. Each follow-up reads lockInvoke when its
     * animation ends. LongClick holds the shrunk size and spins one turn per 500 ms from the
     * current angle. Default returns to the idle scale, the pulse and the 5 s spin. If the phase
     * is still SingleClick, nothing new starts.
     */
    private fun dealSingleClickOnce() {
        if (lockInvoke != Invoke.SingleClick) {
            Logger.info(TAG, "dealSingleClickOnce Once")
            lockInvoke = Invoke.SingleClick
            playRadiusAnimation(nextRadiusIndex(), 500, 0)

            startScaleAnimation(
                comboBgLayout, 200, 0, ValueAnimator.RESTART, 1f, 0.8f
            ) {
                if (lockInvoke == Invoke.LongClick) {
                    startScaleAnimation(
                        comboBgLayout, 500, -1, ValueAnimator.REVERSE, 0.8f, 0.8f
                    )
                } else if (lockInvoke == Invoke.Default) {
                    startScaleAnimation(
                        comboBgLayout, 500, -1, ValueAnimator.REVERSE, 1f, 1f
                    )
                }
            }

            startTextScaleAnimation(
                comboTextView, 200, 0, ValueAnimator.RESTART, 1f, 0.8f
            ) {
                if (lockInvoke == Invoke.LongClick) {
                    startTextScaleAnimation(
                        comboTextView, 500, -1, ValueAnimator.REVERSE, 0.8f, 0.8f
                    )
                } else if (lockInvoke == Invoke.Default) {
                    startTextScaleAnimation(
                        comboTextView, 1000, -1, ValueAnimator.REVERSE, 1f, 1.1f
                    )
                }
            }

            startRotateAnimation(
                sweepView, 0, 500, 0f
            ) {
                if (lockInvoke == Invoke.LongClick) {
                    startRotateAnimation(
                        sweepView, -1, 500, rotationAngle, null
                    )
                } else if (lockInvoke == Invoke.Default) {
                    startRotateAnimation(
                        sweepView, -1, 5000, 0F, null
                    )
                }
            }
        }
    }

    /**
     * Plays a decoded SVGA in the given view; a failed decode is ignored and leaves the view as it
     * was.
     */
    private class SvgaLoadCallback(private val svga: SVGAImageView?) :
        SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            val drawable = SVGADrawable(videoItem)
            svga?.setImageDrawable(drawable)
            svga?.startAnimation()
        }

        override fun onError() {
        }
    }

    /**
     * Decodes the SVGA at url with the shared parser and plays it in svga through
     * SvgaLoadCallback.
     */
    private fun loadSvg(url: String, svga: SVGAImageView?) {
        context ?: return
        SVGAParser.shareParser().decodeFromURL(URL(url), SvgaLoadCallback(svga))
    }

    /**
     * Idle animations started by show(): the background SVGA, an endless 5 s sweep spin, the
     * background held at scale 1, and the text pulsing from 1 to 1.1 every second.
     */
    private fun startShowAnimations() {
        loadSvg("https://media.example/646ed18308c9a0431b5c25b0.svga?id=18311", bgSvga)

        startRotateAnimation(
            sweepView, -1, 5000, 0F
        )

        startScaleAnimation(
            comboBgLayout, 500, -1, ValueAnimator.REVERSE, 1f, 1f
        )

        startTextScaleAnimation(
            comboTextView, 1000, -1, ValueAnimator.REVERSE, 1f, 1.1f
        )
    }

    /**
     * Plays a flash on the next of the three flash views each tick, then dispatches by invoke; a
     * Default invoke only flashes.
     */
    private fun playOnClickAnimation() {
        Logger.info(TAG, "setOnClickAnimation")
        loadSvg(
            "https://media.example/646de71608c9a0431b5c25af.svga?id=18298",
            flashViews[nextFlashIndex()]
        )

        if (invoke == Invoke.SingleClick) {
            dealSingleClickOnce()
        } else if (invoke == Invoke.LongClick) {
            dealLongClickOnce()
        }
    }

    /**
     * Clears the tick count and applies the Default phase; called on release and by show().
     */
    private fun resetState() {
        clickCount = 0
        invoke = Invoke.Default
        dealDefaultOnce()
    }


    companion object {
        private const val COMBO_DURATION = 5000
        private const val TAG = "ComboView"
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view for id, otherwise looks it up and caches it only when found, so a
     * missing id is looked up again next time.
     */
    fun findViewCached(id: Int): View? {
        val cached = viewCache[id]
        if (cached != null) {
            return cached
        }
        val resolved = findViewById<View>(id)
        if (resolved != null) {
            viewCache[id] = resolved
        }
        return resolved
    }

    /**
     * Stops every animator and both pending runnables, so nothing keeps running or posting to the
     * main handler after detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        bgAnimator?.cancel()
        textAnimator?.cancel()
        rotateAnimator?.cancel()

        rotateAnimator?.removeAllUpdateListeners()
        rotateAnimator?.removeAllListeners()

        radiusAnimators.forEach { it.cancel() }

        mHandler.removeCallbacks(hideRunnable)
        mHandler.removeCallbacks(comboRunnable)
    }
}

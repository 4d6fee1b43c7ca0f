/*
 * A layout that hosts a draggable audio-effect shortcut widget, shows or hides it from the open
 * state held by the audio effect service, and lets the user close it by dropping it on a close
 * button. Construction inflates the layout, reads the open state, and wires the dragged layout's
 * capture, move and release callbacks. Attaching to a window subscribes to widget-state and
 * shortcut-list events, and detaching or onDestroyView disposes them. While dragging, the delete
 * area is shown, overlap with the close button is tracked, and on release the widget either saves
 * the CLOSE state or snaps to the nearer side edge. Each visibility refresh runs after layout and
 * moves the widget to its default top-right spot, first scheduling a delayed list query if the
 * service has no cached effects.
 */
package com.yy.common.meltavo.biz.ui.widget

import app.meltavo.callback.MeltaVoController as AudioEffectService

import app.meltavo.holder.FloatWidgetStateHolder as FloatWidgetStateEvent
import app.meltavo.event.AudioEffectShortcutUpdateEvent as ShortcutUpdateEvent

import android.content.Context
import android.graphics.Rect
import android.os.Vibrator
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.noober.background.view.BLConstraintLayout
import com.yy.common.meltavo.bean.AudioEffectFloatWidgetState
import com.yy.common.meltavo.bean.QueryAudioEffectResult
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.peiwan.widget.DraggedLayout

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import ServiceLocator2.ServiceLocator

class AudioEffectShortCutFloatingViewContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Guards initSubscribe so repeated attaches add no duplicate subscriptions; releaseDispose
     * resets it.
     */
    private val subscribed = AtomicBoolean(false)
    /**
     * Holds the event-bus subscriptions and the list query started by refreshVisibility; it is
     * null before the first attach, and the safe call there skips the whole query, argument
     * included, while it is null.
     */
    private var subscriptions: CompositeDisposable? = null
    /**
     * Pending 200 ms timer from refreshVisibility; each refresh disposes the previous one, so only
     * the latest refresh can start a query.
     */
    private var delayDisposable: Disposable? =null

    private var floatingView: AudioEffectShortCutFloatingView? = null
    private var closeButton: View? = null

    /**
     * Overlap result of the previous position check, so scaling and vibration happen only on a
     * change, and read again on release.
     */
    private var wasOverDeleteArea = false

    /**
     * Set from the service at construction and from each widget-state event, and read by
     * refreshVisibility.
     */
    private var isWidgetOpen = false

    private val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(R.layout.homeapi_layout_audio_effect_shortcut_floatingview_container, this, true)

        isWidgetOpen = ServiceLocator.getService(AudioEffectService::class.java).getFloatingWidgetOpenStatus() == AudioEffectFloatWidgetState.OPEN
        initView()
    }


    /**
     * After clearing, the next getCachedView calls look views up again through findViewById.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * The return inside the lambda leaves getCachedView itself, so a missing id returns null and
     * is not cached, and is searched again on the next call.
     */
    fun getCachedView(id: Int): View? =
        viewCache.getOrPut(id) { findViewById<View>(id) ?: return null }

    /**
     * Does the same release as detaching from the window, for an owner that ends before detach.
     */
    fun onDestroyView() {
        Logger.info(TAG, "onDestroyView")
        releaseDispose()
    }

    private fun initSubscribe() {
        // Only the caller that flips the flag from false to true builds the composite.
        if (subscribed.compareAndSet(false, true)) {
            Logger.info(TAG, "initSubscribe")
            subscriptions = CompositeDisposable().apply {
                // Handlers touch views, so events are moved to the main thread; onTerminateDetach
                // drops references to the handlers once the stream ends.
                add(EventBus.getDefault()
                    .observe(FloatWidgetStateEvent::class.java, this@AudioEffectShortCutFloatingViewContainer)
                    .observeOn(AndroidSchedulers.mainThread())
                    .onTerminateDetach()
                    .subscribe(
                        {
                            onFloatWidgetStateChanged(it)
                        },
                        {
                            Logger.error(TAG, "AudioEffectFloatWidgetStatusChangeEvent on error", it)
                        }
                    ))

                add(EventBus.getDefault()
                    .observe(ShortcutUpdateEvent::class.java, this@AudioEffectShortCutFloatingViewContainer)
                    .observeOn(AndroidSchedulers.mainThread())
                    .onTerminateDetach()
                    .subscribe(
                        {
                            onShortcutUpdate(it)
                        },
                        {
                            Logger.error(TAG, "AudioEffectShortcutUpdateEvent on error", it)
                        }
                    ))
            }
        }
    }

    private fun initView() {
        // The layout must contain the dragged layout view, because its lookup is cast to a
        // non-null type here.
        floatingView = findViewById<AudioEffectShortCutFloatingView>(R.id.homeapi_audio_effect_floating_view)?.apply {
            this.setDraggedLayout(getCachedView(R.id.homeapi_dragged_layout) as DraggedLayout)
        }

        closeButton = findViewById(R.id.homeapi_iv_close_float_widget_button)

        // Visibility work is posted, so it runs once this view has been laid out.
        refreshVisibility()

        // The three drag callbacks drive the delete flow: capture shows the delete area, each move
        // rechecks overlap, and release decides between closing and snapping.
        getCachedView(R.id.homeapi_dragged_layout)?.let {
            (it as DraggedLayout).setOnViewCaptured { _, _ ->
                showDeleteArea()
            }
        }

        getCachedView(R.id.homeapi_dragged_layout)?.let {
            (it as DraggedLayout).setOnViewReleased { _, _, _ ->
                handleDragRelease()
            }
        }

        getCachedView(R.id.homeapi_dragged_layout)?.let {
            (it as DraggedLayout).setOnViewPositionChanged { _, _, _, _, _ ->
                checkDeleteAreaIntersection()
            }
        }
    }

    /**
     * Snaps to the nearer side edge, keeping top and bottom; e.g. in a 1080-wide layout, a widget
     * spanning 600 to 800 has center 700, beyond the half width 540, so it goes right with left
     * 1080 - 200 = 880.
     */
    private fun moveToSide() {
        val curLeft = floatingView?.left ?: 0
        val curTop = floatingView?.top ?: 0
        val curRight = floatingView?.right ?: 0
        val curBottom = floatingView?.bottom ?: 0
        Logger.debug(TAG, "moveToSide curLeft=$curLeft, curTop=$curTop, curRight$curRight, curBottom=$curBottom")

        val dCenter = curLeft + (curRight - curLeft) / 2
        val dragLayout = (getCachedView(R.id.homeapi_dragged_layout) as DraggedLayout)

        val screenHalfWidth = (getCachedView(R.id.homeapi_dragged_layout) as DraggedLayout).measuredWidth / 2
        val isRightSide = dCenter > screenHalfWidth
        Logger.debug(
            TAG,
            "isRightSide centerX=$dCenter, halfWidth=$screenHalfWidth, isRightSide=$isRightSide"
        )
        //这里需要等待布局
        floatingView?.post {
            val floatingViewWidth = floatingView?.measuredWidth ?: 0
            val layoutWidth = dragLayout.measuredWidth
            val targetLeft = if (isRightSide) (0 + layoutWidth - floatingViewWidth) else 0

            floatingView?.layout(
                targetLeft,
                curTop,
                targetLeft + floatingViewWidth,
                curBottom
            )

            // Stores the snapped position in the dragged layout's map, keyed by the widget.
            dragLayout.viewPositions[floatingView!!] = Pair(targetLeft, curTop)
            floatingView?.setIsRightSide(isRightSide)
        }
    }

    /**
     * Both rectangles use screen coordinates from getLocationOnScreen plus measured sizes, so the
     * check holds whatever the parents are.
     */
    private fun checkDeleteAreaIntersection() {
        val dragRect = IntArray(2)
        val deleteAreaRect = IntArray(2)
        floatingView?.getLocationOnScreen(dragRect)
        closeButton?.getLocationOnScreen(deleteAreaRect)

        val width = floatingView?.measuredWidth ?: 0
        val height = floatingView?.measuredHeight ?: 0
        val dragViewRect = Rect(dragRect[0], dragRect[1], dragRect[0] + width, dragRect[1] + height)

        val deleteAreaWidth = closeButton?.measuredWidth ?: 0
        val deleteAreaHeight = closeButton?.measuredHeight ?: 0
        val deleteAreaRectObj =
            Rect(deleteAreaRect[0], deleteAreaRect[1], deleteAreaRect[0] + deleteAreaWidth, deleteAreaRect[1] + deleteAreaHeight)
        // Rect.intersect returns whether the two overlap, and on overlap it also shrinks
        // dragViewRect to the shared part; dragViewRect is not used afterwards.
        val isOverDeleteArea = dragViewRect.intersect(deleteAreaRectObj)
        // Entering the area scales the close button to 1.2 and vibrates once for 200 ms; leaving
        // it only restores scale 1.0.
        if (isOverDeleteArea != wasOverDeleteArea) {
            closeButton?.scaleX = if (isOverDeleteArea) 1.2f else 1.0f
            closeButton?.scaleY = if (isOverDeleteArea) 1.2f else 1.0f

            if (isOverDeleteArea) {
                val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
                vibrator?.vibrate(200)
            }
        }
        wasOverDeleteArea = isOverDeleteArea
    }

    /**
     * The delete area is hidden on every release; when dropped on the close button, the flag and
     * scale are reset and CLOSE is saved, but the widget itself is hidden only when
     * refreshVisibility sees isWidgetOpen change.
     */
    private fun handleDragRelease() {
        (getCachedView(R.id.homeapi_cl_float_widget_delete_area) as BLConstraintLayout?)?.visibility = View.GONE
        if (wasOverDeleteArea) {
            wasOverDeleteArea = false
            closeButton?.scaleX = 1.0f
            closeButton?.scaleY = 1.0f
            ServiceLocator.getService(AudioEffectService::class.java).saveFloatingWidgetOpenStatus(AudioEffectFloatWidgetState.CLOSE)
        } else {
            moveToSide()
        }
    }

    private fun showDeleteArea() {
        (getCachedView(R.id.homeapi_cl_float_widget_delete_area) as BLConstraintLayout?)?.visibility = View.VISIBLE
    }

    /**
     * The flag is cleared only when the composite was still live, so a second call leaves it
     * unchanged; the next attach builds a fresh composite.
     */
    private fun releaseDispose() {
        subscriptions?.run {
            if (!isDisposed) {
                Logger.info(TAG, "releaseDispose")
                dispose()
                subscribed.set(false)
            }
        }

        // The delay timer is disposed in every case, so a queued query does not start after
        // release.
        RxUtils.dispose(delayDisposable)
    }

    private fun onFloatWidgetStateChanged(event: FloatWidgetStateEvent) {
        Logger.info(TAG, "AudioEffectFloatWidgetStatusChange state = ${event.state}")
        isWidgetOpen = event.state == AudioEffectFloatWidgetState.OPEN
        refreshVisibility()
    }

    private fun onShortcutUpdate(event: ShortcutUpdateEvent) {
        floatingView?.setAudioEffectList(event.audioEffectList)
    }

    /**
     * Places the widget at the right edge, 102 dp from the top, e.g. left 1080 - 200 = 880 for a
     * 200-wide widget in a 1080-wide layout, and shows it only after it has been laid out there.
     */
    private fun moveToDefaultPosition() {
        floatingView?.apply {
            setIsRightSide(true)
            post {
                val width = measuredWidth
                val height = measuredHeight
                val dragLayout = (getCachedView(R.id.homeapi_dragged_layout) as DraggedLayout)
                val layoutWidth = dragLayout.measuredWidth
                val targetTop = DensityUtil.dp2px(this@AudioEffectShortCutFloatingViewContainer.context, 102F)
                val targetLeft = layoutWidth - width

                layout(
                    targetLeft,
                    targetTop,
                    targetLeft + width,
                    targetTop + height
                )

                dragLayout.viewPositions[this@AudioEffectShortCutFloatingViewContainer.floatingView!!] = Pair(targetLeft, targetTop)
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Runs at construction and on every widget-state event; each run also resets the widget to its
     * default position, even when the dragged layout is set to GONE.
     */
    private fun refreshVisibility() {
        this@AudioEffectShortCutFloatingViewContainer.post {
            val draggedLayout = (getCachedView(R.id.homeapi_dragged_layout) as DraggedLayout?)

            draggedLayout?.visibility = if (isWidgetOpen) View.VISIBLE else View.GONE
            ServiceLocator.getService(AudioEffectService::class.java).apply {
                // Only an empty cached list starts a query, after a 200 ms delay; its result is
                // just logged here, and the widget's list is set in onShortcutUpdate.
                if (this.getCacheAudioEffectList().isEmpty()) {
                    RxUtils.dispose(delayDisposable)
                    delayDisposable = Flowable.just(true).delay(200, TimeUnit.MILLISECONDS)
                        .subscribe(
                            {
                                // A composite that is already disposed disposes anything added to
                                // it at once, so a query added after detach stops immediately.
                                subscriptions?.add(
                                    ServiceLocator.getService(AudioEffectService::class.java).queryAudioEffectList()
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .onTerminateDetach()
                                        .subscribe(
                                            {
                                                Logger.debug(TAG, "updateFloatWidget onResult")
                                            },
                                            {
                                                Logger.debug(TAG, "updateFloatWidget onError")
                                            }
                                        )
                                )
                            },
                            RxUtils.errorConsumer(TAG)
                        )
                }
            }

            this@AudioEffectShortCutFloatingViewContainer.moveToDefaultPosition()
        }
    }

    /**
     * Subscriptions exist only while attached, so events sent before attach are not handled by
     * this view.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.info(TAG, "onAttachedToWindow")
        initSubscribe()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.info(TAG, "onDetachedFromWindow")
        releaseDispose()
    }

    companion object {
        const val TAG = "AudioEffectShortCutFloatingViewContainer"
    }
}

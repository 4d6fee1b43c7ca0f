/*
 * A rounded tile that shows one audio effect's name and a status icon, working either in normal
 * mode (download and play) or in shortcut-edit mode. updateAudioEffectInfo binds an effect and
 * calls refreshView, which uses shortcutMode to pick updateStatusNormal or updateStatusShortcut;
 * both restyle the name pill through applyStyle. A tap on the name or the icon reaches
 * onEffectClick, which calls MeltaVoController in normal mode or posts holder events on EventBus
 * in shortcut mode. While attached, the view listens for download, play and holder events, and
 * each handler acts only when the event's id matches the bound effect.
 */
package com.yy.common.meltavo.biz.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.noober.background.drawable.DrawableCreator
import com.yy.common.meltavo.bean.AudioEffectInfo
import com.yy.common.meltavo.bean.AudioShortcutEditStatus
import com.yy.common.meltavo.core.event.AudioEffectDownloadFailedEvent
import com.yy.common.meltavo.core.event.AudioEffectDownloadStartEvent
import com.yy.common.meltavo.core.event.AudioEffectDownloadSuccessEvent
import com.yy.common.meltavo.core.event.AudioEffectPlayStateChangeEvent
import com.yy.mobile.EventBus
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.ui.utils.DensityUtil2
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.baseui.widget.toast.ToastUtil
import com.yy.peiwan.baseui.widget.view.RotateImageView
import com.yy.peiwan.util.getColorById
import ServiceLocator2.ServiceLocator
import io.reactivex.disposables.Disposable
import app.meltavo.callback.MeltaVoController
import app.meltavo.holder.FloatingEffectHolder
import app.meltavo.holder.PlayingEffectHolder
import app.meltavo.holder.ShortcutEffectHolder
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 音效view
 */
class AudioEffectView : ConstraintLayout {
    /**
     * Tag used by every Logger call in this view.
     */
    companion object {
        const val TAG = "AudioEffectView"
    }

    private val nameView: TextView
    private val statusView: RotateImageView

    /**
     * Subscriptions created by subscribeEvents, kept so unsubscribeEvents can dispose them and
     * empty the list.
     */
    private val disposables = ArrayList<Disposable>()
    /**
     * Resolved once at construction; only normal-mode clicks use it.
     */
    private val core: MeltaVoController = ServiceLocator.getCore(MeltaVoController::class.java)

    /**
     * Flipped with compareAndSet so subscribing and unsubscribing each happen once per
     * attach/detach cycle, even if either is called twice in a row.
     */
    private val subscribed = AtomicBoolean(false)

    /**
     * 绑定的音效
     */
    private var effectInfo: AudioEffectInfo? = null

    /**
     * 是否表示快捷键
     */
    private var shortcutMode = false

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // attachToRoot is true, so the inflated children become children of this view, and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.homeapi_audio_effect_view, this, true)

        nameView = findViewById(R.id.homeapi_audio_effect_name)
        statusView = findViewById(R.id.homeapi_audio_effect_status)
        statusView.setDetachResetDrawableFlag(false)

        // The name and the icon share one click path, so a tap on either acts the same way.
        nameView.setOnClickListener(::onClickName)
        statusView.setOnClickListener(::onClickStatus)
    }

    /**
     * Builds a fresh pill background with an 18.5dp corner radius on each call: a tinted fill with
     * a 1dp stroke when playing, otherwise a white-10 fill with no stroke. It also resets alpha to
     * 1, so a greyed name left by NOT_AVAILABLE does not persist when the view is reused.
     */
    private fun applyStyle(isPlaying: Boolean) {
        val drawableCreator = DrawableCreator.Builder().apply {
            setCornersRadius(DensityUtil2.dip2px(context, 18.5f).toFloat())

            if (isPlaying) {
                setSolidColor(getColorById(R.color.color_1A6367FF))
                setStrokeWidth(DensityUtil2.dip2px(context, 1f).toFloat())
                setStrokeColor(context.resources.getColor(R.color.audio_effect_play_status_store))
            } else {
                setSolidColor(getColorById(R.color.color_white_10))
            }
        }

        nameView.alpha = 1f
        nameView.setTextColor(context.resources.getColor(if (isPlaying) R.color.audio_effect_play_status else R.color.lbm_color_white))
        nameView.setBackground(drawableCreator.build())
    }

    /**
     * Maps the numeric effect state. 0 shows a still download icon, 1 shows a rotating downloading
     * icon, and 2, 3 and 4 stop rotation and hide the icon. Any other value leaves the icon as it
     * was.
     */
    private fun updateStatusNormal(status: Int) {
        Logger.info(TAG, "updateStatusNormal status = $status")

        when (status) {
            0 -> {
                // 未下载
                statusView.show()
                statusView.stopRotate()
                statusView.setImageResource(R.drawable.homeapi_icon_audio_effect_download)
            }

            1 -> {
                // 下载中
                statusView.show()
                statusView.setImageResource(R.drawable.homeapi_icon_audio_effect_in_downloading)
                statusView.startRotate()
            }

            2, 3, 4 -> {
                // 其他状态，停止旋转并隐藏icon
                statusView.stopRotate()
                statusView.hide()
            }
        }

        // Only state 3 counts as playing, which matches onEffectClick stopping playback on 3. For
        // example, state 3 gives the tinted, stroked pill, while state 2 gives the plain white-10
        // pill.
        applyStyle(status == 3)
    }

    /**
     * Calls applyStyle(false) first, which resets alpha and background. The branches below then
     * override that where needed: EMPTY replaces the background and clears the text, and
     * NOT_AVAILABLE lowers the alpha afterwards. Reordering these steps would undo those
     * overrides.
     */
    private fun updateStatusShortcut(status: AudioShortcutEditStatus) {
        Logger.info(TAG, "updateStatusShortcut status = $status")
        applyStyle(false)
        when (status) {
            AudioShortcutEditStatus.EMPTY -> {
                // 未设置为快捷音效到快捷键中，隐藏icon
                statusView.hide()
                statusView.stopRotate()

                // Clears the name that refreshView set just before, since an empty slot shows no
                // effect name.
                nameView.text = ""
                nameView.setBackground(
                        DrawableCreator.Builder()
                                .apply {
                                    setCornersRadius(DensityUtil2.dip2px(context, 18.5f).toFloat())
                                    setStrokeColor(context.resources.getColor(R.color.audio_effect_normal_color))
                                    setStrokeWidth(DensityUtil2.dip2px(context, 1f).toFloat())
                                    // The 3dp dash with a 3dp gap draws a dashed outline that
                                    // marks an empty slot.
                                    setStrokeDashWidth(DensityUtil2.dip2px(context, 3f).toFloat())
                                    setStrokeDashGap(DensityUtil2.dip2px(context, 3f).toFloat())
                                }
                                .build())
            }

            AudioShortcutEditStatus.NOT_SELECTED -> {
                // 未设置为快捷音效到快捷键中，显示add icon
                statusView.show()
                statusView.stopRotate()
                statusView.setImageResource(R.drawable.homeapi_icon_audio_effect_shortcut_add)
            }

            AudioShortcutEditStatus.SELECTED -> {
                // 已经设置为快捷音效到快捷键中，显示remove icon
                statusView.show()
                statusView.stopRotate()
                statusView.setImageResource(R.drawable.homeapi_icon_audio_effect_shortcut_remove)
            }

            AudioShortcutEditStatus.NOT_AVAILABLE -> {
                // 快捷键中已被占用，不可添加，隐藏icon并置灰名称
                statusView.hide()
                statusView.stopRotate()
                nameView.alpha = 0.3f
            }
        }
    }

    /**
     * Does nothing while no effect is bound. The name is set before the status branch so that
     * EMPTY can blank it.
     */
    private fun refreshView() {
        effectInfo?.let {
            nameView.text = it.name
            if (shortcutMode) {
                updateStatusShortcut(it.audioShortcutEditStatus)
            } else {
                updateStatusNormal(it.state)
            }
        }
    }

    private fun onClickName(view: View) {
        onEffectClick()
    }

    private fun onClickStatus(view: View) {
        onEffectClick()
    }

    /**
     * The id check ignores events meant for other tiles. refreshView redraws from the bound
     * effectInfo, not from the event's info object.
     */
    private fun onDownloadFailed(info: AudioEffectInfo, errorMsg: String?) {
        if (effectInfo?.id == info.id) {
            refreshView()
            ToastUtil.show(errorMsg)
        }
    }

    private fun onDownloadStarted(info: AudioEffectInfo) {
        if (effectInfo?.id == info.id) {
            refreshView()
        }
    }

    private fun onDownloadSucceeded(info: AudioEffectInfo) {
        if (effectInfo?.id == info.id) {
            refreshView()
        }
    }

    private fun onPlayStateChanged(info: AudioEffectInfo, errorMsg: String?) {
        if (effectInfo?.id == info.id) {
            refreshView()
            // Shows a toast only when the event carries a non-empty message, so ordinary state
            // changes stay silent.
            if (!StringUtils2.isEmptyString(errorMsg)) {
                ToastUtil.show(errorMsg)
            }
        }
    }

    /**
     * In shortcut mode, SELECTED empties this slot and posts FloatingEffectHolder with a copy of
     * the effect, NOT_SELECTED posts PlayingEffectHolder, and other statuses only log. In normal
     * mode, state 0 starts a download, 2 starts playback and 3 stops it; states 1 and 4 are
     * ignored.
     */
    private fun onEffectClick() {
        if (shortcutMode) {
            effectInfo?.let { effect ->
                when (effect.audioShortcutEditStatus) {
                    AudioShortcutEditStatus.SELECTED -> {
                        // The copy is taken before the slot is replaced, so receivers get an
                        // object separate from the one this view held.
                        val effectCopy = effect.clone()
                        // A blank AudioEffectInfo with EMPTY status, so refreshView draws the
                        // dashed empty slot.
                        val info = AudioEffectInfo().apply {
                            audioShortcutEditStatus = AudioShortcutEditStatus.EMPTY
                        }
                        updateAudioEffectInfo(info)
                        EventBus.getDefault().post(FloatingEffectHolder(effectCopy))
                    }
                    AudioShortcutEditStatus.NOT_SELECTED ->
                        EventBus.getDefault().post(PlayingEffectHolder(effect))
                    else -> {
                        Logger.info(TAG, "onEffectClick inShortcutMode")
                    }
                }
            }
        } else {
            effectInfo?.let { effect ->
                when (effect.state) {
                    0 -> core.downloadAudioEffect(effect)
                    3 -> core.stopPlayAudioEffect()
                    2 -> core.startPlayAudioEffect(effect)
                }
            }
        }
    }

    private fun subscribeEvents() {
        // Only onAttachedToWindow calls this, so a view that is never attached holds no
        // subscriptions. After a detach has reset the flag, the next attach subscribes again.
        if (subscribed.compareAndSet(false, true)) {
            disposables.add(
                    EventBus.getDefault().register(AudioEffectDownloadStartEvent::class.java, true, false)
                            .subscribe({
                                Logger.debug(TAG, "on AudioEffectDownloadStartEvent info=${it.info.getBaseMusicInfo()}")
                                onDownloadStarted(it.info)
                            }, {
                                Logger.error(TAG, "AudioEffectDownloadStartEvent onError", it)
                            })

            )

            disposables.add(
                    EventBus.getDefault().register(AudioEffectDownloadFailedEvent::class.java, true, false)
                            .subscribe({
                                Logger.debug(TAG, "on AudioEffectDownloadFailedEvent info=${it.info.getBaseMusicInfo()}, errorMsg=${it.errorMsg}")

                                onDownloadFailed(it.info, it.errorMsg)
                            }, {
                                Logger.error(TAG, "AudioEffectDownloadFailedEvent onError", it)
                            })
            )

            disposables.add(
                    EventBus.getDefault().register(AudioEffectDownloadSuccessEvent::class.java, true, false)
                            .subscribe({
                                Logger.debug(TAG, "on AudioEffectDownloadSuccessEvent info=${it.info.getBaseMusicInfo()}")

                                onDownloadSucceeded(it.info)
                            }, {
                                Logger.error(TAG, "AudioEffectDownloadSuccessEvent error", it)
                            })
            )

            disposables.add(
                    EventBus.getDefault().register(AudioEffectPlayStateChangeEvent::class.java, true, false)
                            .subscribe({
                                Logger.debug(TAG, "on AudioEffectPlayStateChangeEvent info=${it.info.getBaseMusicInfo()}, errorMsg=${it.errorMsg}")

                                onPlayStateChanged(it.info, it.errorMsg)
                            }, {
                                Logger.error(TAG, "AudioEffectPlayStateChangeEvent onError", it)
                            })
            )

            // When an effect leaves the shortcut slots, the matching tile marks its own bound info
            // NOT_SELECTED in place, so it can be added again.
            disposables.add(
                    EventBus.getDefault().register(FloatingEffectHolder::class.java, true, false)
                            .subscribe({
                                effectInfo?.let { info ->
                                    if (it.audioEffect.id == info.id) {
                                        info.audioShortcutEditStatus = AudioShortcutEditStatus.NOT_SELECTED
                                        refreshView()
                                    }
                                }
                            }, {
                                Logger.error(TAG, "RemoveAudioEffectFromShortcutEvent onError", it)
                            })
            )

            // When an effect is placed into a shortcut, the matching tile marks its bound info
            // NOT_AVAILABLE in place, which greys it out.
            disposables.add(
                    EventBus.getDefault().register(ShortcutEffectHolder::class.java, true, false)
                            .subscribe({
                                effectInfo?.let { info ->
                                    if (it.audioEffect.id == info.id) {
                                        info.audioShortcutEditStatus = AudioShortcutEditStatus.NOT_AVAILABLE
                                        refreshView()
                                    }
                                }
                            }, {
                                Logger.error(TAG, "AddAudioEffectToShortSuccessEvent onError", it)
                            })
            )
        }
    }

    private fun unsubscribeEvents() {
        // The flag is checked first, so a detach without a prior subscribe does nothing. Clearing
        // the list lets the next attach start with an empty one.
        if (subscribed.compareAndSet(true, false) && !StringUtils2.isEmptyCollection(disposables)) {
            for (item in disposables) {
                // Subscriptions that are already disposed are skipped.
                if (!item.isDisposed) {
                    item.dispose()
                }
            }
            disposables.clear()
        }
    }

    /**
     * Replaces the bound effect and redraws at once. From then on, event handlers compare incoming
     * ids against this effect.
     */
    fun updateAudioEffectInfo(newInfo: AudioEffectInfo) {
        effectInfo = newInfo
        Logger.info(TAG, "updateAudioEffectInfo =  $newInfo, currentView = $this")
        refreshView()
    }

    /**
     * Subscriptions last only while the view is in a window, so a detached tile no longer reacts
     * to events.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.debug(TAG, "onAttachedToWindow currentView = $this")

        subscribeEvents()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.debug(TAG, "onDetachedFromWindow currentView = $this")

        unsubscribeEvents()
    }

    /**
     * Only stores the flag and does not redraw, so call it before updateAudioEffectInfo for the
     * mode to show.
     */
    fun setIsShortcutMode(isShortcutMode: Boolean) {
        this.shortcutMode = isShortcutMode
    }
}

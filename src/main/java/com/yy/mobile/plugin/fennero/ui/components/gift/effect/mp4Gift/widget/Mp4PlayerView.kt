/*
 * Plays alpha-channel MP4 gift effects by hosting a VodPlayer's TextureView inside this
 * RelativeLayout. Before starting, it can substitute downloaded images, texts and a bold font into
 * the effect. Callers set elveZa and parentViewGroup, call startLayout to keep the view positioned
 * over the seat every 16 ms, then call playWithImages or playFile. Player callbacks update
 * playState and forward start and completion to onPlayerListener, releasing the player unless
 * needReuse is set. onDestroy, also run on window detach, sets isDestroyed, which ends the resize
 * loop and makes late download callbacks return early.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.widget

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.yy.common.util.AppContextHolder
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.SvgaPlayerResizeLayoutManager
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.Mp4GiftCache
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.Mp4TextEffectFontLoader
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.gpu.SamplerConfig
import com.yy.mobile.plugin.fennero.ui.utils.ImageResourceDownLoadManager
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.transvod.player.DataSource
import com.yy.transvod.player.OnPlayerErrorListener
import com.yy.transvod.player.OnPlayerFirstVideoFrameShowListener
import com.yy.transvod.player.OnPlayerPlayCompletionListener
import com.yy.transvod.player.OnPlayerStateUpdateListener
import com.yy.transvod.player.PlayerOptions
import com.yy.transvod.player.VodPlayer
import com.yy.transvod.player.common.effectmp4.EffectResources
import gift.seat.GiftElveZaData
import java.util.TreeMap

/**
 * Registers itself as the player's completion, first-frame, state and error listener in init.
 */
class Mp4PlayerView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr),
    OnPlayerPlayCompletionListener,
    OnPlayerFirstVideoFrameShowListener,
    OnPlayerStateUpdateListener,
    OnPlayerErrorListener {

    private val tag = "YYLoveMp4PlayerView"
    private val playerOptions = PlayerOptions()
    private var vodPlayer: VodPlayer? = null
    /**
     * Holds the last state reported by onPlayerStateUpdate; -1 after release or error, 8 after
     * completion, and isPlaying treats 6 as playing.
     */
    private var playState = -1
    /**
     * When true, completion and error keep the VodPlayer instead of releasing it, so the same
     * instance can be started again.
     */
    private var needReuse = false

    /**
     * Volatile so a write from onDestroy is visible to the resize task and the download callbacks,
     * which all check it before touching the player.
     */
    @Volatile
    var isDestroyed: Boolean = false

    var effectPlayerResizeLayoutManager: SvgaPlayerResizeLayoutManager? = null
    var elveZa: GiftElveZaData? = null
    var parentViewGroup: ViewGroup? = null
    /**
     * When true, completion or error destroys this view and detaches it from its parent.
     */
    var removeOnComplete: Boolean = false

    /**
     * Assigned in init because the Runnable must reference itself to repost and reads this view's
     * state.
     */
    private val resizeTask: Runnable
    private var resizeLogged = false

    var onPlayerListener: PlayerListener? = null

    /**
     * All options are set before the VodPlayer is constructed because the options object is passed
     * to its constructor.
     */
    init {
        playerOptions.cacheDirectory = Mp4GiftCache.getPlayCacheDir()
        playerOptions.avcCodec = 1
        playerOptions.hevcCodec = 1
        playerOptions.audioCodec = 0
        playerOptions.videoSeekMode = 1
        // The TextureView cast below relies on this being false.
        playerOptions.usingSurfaceView = false
        val filter = SamplerConfig.samplerFilter
        playerOptions.samplerFilter = filter
        Logger.info(tag, "mp4 samplerFilter $filter")
        vodPlayer = VodPlayer(context, playerOptions)

        vodPlayer?.setOnPlayerPlayCompletionListener(this)
        vodPlayer?.setOnPlayerFirstVideoFrameShowListener(this)
        vodPlayer?.setOnPlayerStateUpdateListener(this)
        vodPlayer?.setOnPlayerErrorListener(this)
        vodPlayer?.setIsSpecialMp4WithAlpha(true)
        vodPlayer?.setNumberOfLoops(0)

        val view = vodPlayer?.getPlayerView() as TextureView?
        if (view != null) {
            // This sets the layout params of this layout itself, not of the player view, so the
            // container fills its parent.
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
        addView(view)

        // Re-applies the seat layout every 16 ms until the view is destroyed
        resizeTask = object : Runnable {
            override fun run() {
                if (isDestroyed) return
                updateSeatLayout()
                // Reposts itself, so the loop runs until isDestroyed is set or
                // startLayout/onDestroy removes it.
                YYTaskExecutor.postDelayed(this, 16L)
            }
        }
    }

    interface PlayerListener {
        fun onPlayComplete()
        fun onPlayStart()
    }

    /**
     * With images, the URL values are preloaded into the app image dir first, and the player is
     * only fed and started inside the success callback; without images it plays immediately.
     */
    fun playWithImages(
        filePath: String,
        images: TreeMap<String, String>?,
        text: TreeMap<String, String>?,
        defaultUrl: String?
    ) {
        Logger.debug(tag, "onStart called 111")
        if (!images.isNullOrEmpty()) {
            val directory = AppContextHolder.getInstance().imageDir
            ImageResourceDownLoadManager.preloadImagesOrFallback(
                directory.path,
                images.values.toList(),
                defaultUrl,
                object : ImageResourceDownLoadManager.BatchLoadListener {
                    override fun onFailed(result: Map<String, String>) {
                        if (isDestroyed) {
                            Logger.warn(tag, "onFailed called but view is destroyed")
                            return
                        }
                        for (it in result) {
                            if (it.value.isEmpty()) Logger.debug(tag, "onStart \u4e0b\u8f7d\u56fe\u7247\u5931\u8d25 ${it.key}")
                        }
                        Logger.warn(tag, "MP4Keys\u4e0b\u8f7d\u56fe\u7247\u5931\u8d25\uff0c\u56de\u8c03onPlayerPlayCompletion")
                        // A failed download is reported as a normal completion, so listeners get
                        // onPlayComplete and the player is released (unless reused) without ever
                        // playing.
                        onPlayerPlayCompletion(vodPlayer)
                    }

                    override fun onSuccess(result: Map<String, String>) {
                        if (isDestroyed) {
                            Logger.warn(tag, "onSuccess called but view is destroyed")
                            return
                        }
                        val tempImages = TreeMap<String,String>()
                        for (it in images) {
                            val icon = result[it.value]
                            if (!icon.isNullOrEmpty()) {
                                Logger.info(tag,"add tempImages key=${it.key}, value=$icon")
                                tempImages[it.key] = icon
                            }
                        }
                        Logger.debug(tag, "onStart called 111 download images finish")
                        Logger.info(tag, "setDataSource filePath = $filePath")
                        // The data source must be set before applyEffectParams and start, and this
                        // branch does not wrap these calls in try/catch.
                        vodPlayer?.setDataSource(DataSource(filePath, 2))
                        applyEffectParams(tempImages, text)
                        vodPlayer?.start()
                    }
                }
            )
        } else {
            Logger.debug(tag, "onStart called 111 no images")
            Logger.info(tag, "setDataSource filePath = $filePath")
            // Each step is guarded on its own, so a failure in setDataSource or setDisplayMode is
            // logged and the later steps still run.
            try {
                vodPlayer?.setDataSource(DataSource(filePath, 2))
            } catch (e: Exception) {
                Logger.error(tag, "setDataSource error", e)
            }
            applyEffectParams(null, text)
            try {
                vodPlayer?.setDisplayMode(2)
            } catch (e: Exception) {
                Logger.error(tag, "setDisplayMode error", e)
            }
            vodPlayer?.start()
        }
    }

    /**
     * Maps every text key starting with "bold_" (case-insensitive) to the bold font path; e.g.
     * {"bold_name"->"Tom","title"->"Hi"} gives {"bold_name"->fontPath}. Null or empty input
     * returns an empty map.
     */
    private fun buildBoldFontMap(texts: TreeMap<String, String>?): TreeMap<String, String> {
        val result = TreeMap<String, String>()
        if (texts.isNullOrEmpty()) return result
        // An unavailable bold font becomes an empty path rather than skipping the key.
        val fontPath = Mp4TextEffectFontLoader.getBoldFontPath() ?: ""
        texts.keys.forEach { key ->
            if (key.startsWith("bold_", true)) {
                Logger.info(tag, "put bold text font, key = $key, fontPath = $fontPath")
                result[key] = fontPath
            }
        }
        return result
    }

    /**
     * Plays without dynamic images or texts; if setDataSource throws, start is skipped.
     */
    fun playFile(filePath: String) {
        Logger.debug(tag, "onStart called ")
        Logger.info(tag, "setDataSource filePath = $filePath")
        try {
            vodPlayer?.setDataSource(DataSource(filePath, 2))
            vodPlayer?.start()
        } catch (e: Exception) {
            Logger.error(tag, "onStart error", e)
        }
    }

    fun setDisPlayModel(model: Int) {
        Logger.formatInfo(tag, "setDisPlayModel called model:%d", model)
        try {
            vodPlayer?.setDisplayMode(model)
        } catch (e: Exception) {
            Logger.error(tag, "setDisPlayModel error", e)
        }
    }

    /**
     * May run twice, from destroyIfRemovable and again from onDetachedFromWindow; the second pass
     * is harmless because releasePlayer's calls are null-safe once vodPlayer is null.
     */
    fun onDestroy() {
        Logger.info(tag, "onDestroy called")
        isDestroyed = true
        this.onPlayerListener = null
        effectPlayerResizeLayoutManager = null
        parentViewGroup = null
        releasePlayer()
        // Cancels any pending resize tick so the loop cannot repost after destruction.
        YYTaskExecutor.removeTask(resizeTask)
    }

    fun onPause() {
        Logger.info(tag, "onPause called Thread : ${Thread.currentThread()}")
        try {
            vodPlayer?.pause()
        } catch (e: Exception) {
            Logger.logException(tag, e)
        }
    }

    /**
     * Detaching always releases the player, so a reattached view cannot play again; later play
     * calls become no-ops on the null player.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.onDestroy()
    }

    fun onResume() {
        Logger.info(tag, "onResume called Thread : ${Thread.currentThread()}")
        try {
            vodPlayer?.resume()
        } catch (e: Exception) {
            Logger.logException(tag, e)
        }
    }

    fun stopPlayback() {
        Logger.info(tag, "onStop called")
        try {
            vodPlayer?.stop()
        } catch (e: Exception) {
            Logger.logException(tag, e)
        }
    }

    fun isPlaying() = playState == 6

    /**
     * Errors are reported to the listener as onPlayComplete, the same as a finished playback.
     */
    override fun onPlayerError(p0: VodPlayer?, p1: String?, p2: Int, p3: Int) {
        Logger.info(tag, "onPlayerError called p1:" + p1 + ", p2:" + p2)
        playState = -1
        if (!needReuse) {
            releasePlayer()
        }
        onPlayerListener?.onPlayComplete()
        destroyIfRemovable()
    }

    override fun onPlayerFirstVideoFrameShow(p0: VodPlayer?, p1: Int, p2: Int, p3: Int) {
        Logger.info(tag, "onPlayerFirstVideoFrameShow called")
        onPlayerListener?.onPlayStart()
    }

    override fun onPlayerPlayCompletion(p0: VodPlayer?) {
        Logger.info(tag, "onPlayerPlayCompletion called")
        if (!needReuse) {
            releasePlayer()
        }
        onPlayerListener?.onPlayComplete()
        playState = 8
        destroyIfRemovable()
    }

    override fun onPlayerPlayCompletionOneLoop(player: VodPlayer?) {
        Logger.info(tag, "onPlayerPlayCompletionOneLoop called")
    }

    override fun onPlayerStateUpdate(p0: VodPlayer?, p1: Int, p2: Int) {
        Logger.info(tag, "onPlayerStateUpdate called -> p1 :" + p1 + ", p2 :" + p2)
        playState = p1
    }

    /**
     * Callbacks are unregistered before release so no player events reach this view afterwards;
     * clearing vodPlayer makes every later player call a no-op.
     */
    private fun releasePlayer() {
        Logger.info(tag, "releaseVodPlayer called")
        playState = -1
        try {
            vodPlayer?.setOnPlayerPlayCompletionListener(null)
            vodPlayer?.setOnPlayerFirstVideoFrameShowListener(null)
            vodPlayer?.setOnPlayerStateUpdateListener(null)
            vodPlayer?.setOnPlayerErrorListener(null)
            vodPlayer?.release()
            vodPlayer = null
        } catch (e: Exception) {
            Logger.logException(tag, e)
        }
    }

    fun getPlayer() = vodPlayer

    /**
     * Null maps become empty TreeMaps, and the bold-font map is derived from the text keys; a call
     * after release does nothing because vodPlayer is null.
     */
    fun applyEffectParams(images: TreeMap<String, String>?, texts: TreeMap<String, String>?) {
        try {
            vodPlayer?.setDynamicParams(3,
                EffectResources(texts ?: TreeMap(), images ?: TreeMap(),
                    buildBoldFontMap(texts)
                )
            )
        } catch (e: Exception) {
            Logger.error(tag, "setDynamicParams error, vodPlayer may be released", e)
        }
    }

    fun isNeedReuse() = needReuse

    /**
     * Same effect as setNeedReused.
     */
    fun setIsNeedReuse(needReuse: Boolean) {
        this.needReuse = needReuse
    }

    fun setNeedReused(isneedReuse: Boolean) {
        this.needReuse = isneedReuse
    }

    // Places the effect over the seat view, logging once per layout and whenever the live seat size differs from the snapshot
    private fun updateSeatLayout() {
        val effect = elveZa ?: return
        // Position and live seat size are truncated to whole pixels.
        val xy = effect.giftElveZaInfo.getPlayXY(parentViewGroup)
        val x = xy.first.toInt()
        val y = xy.second.toInt()
        val (liveWidth, liveHeight) = effect.giftElveZaInfo.seatGiftSize
        val liveW = liveWidth.toInt()
        val liveH = liveHeight.toInt()
        val snapshotW = effect.width.toInt()
        val snapshotH = effect.height.toInt()

        // resizeLogged is reset by startLayout, so this diagnostic prints once per layout session.
        if (!resizeLogged) {
            resizeLogged = true
            val seatView = effect.giftElveZaInfo.seatView
            Logger.formatDebug(tag, "resize DIAG uid=? snapSize=[%d,%d] liveSize=[%d,%d] pos=(%d,%d) seatView=%s",
                snapshotW, snapshotH, liveW, liveH, x, y,
                seatView?.let { "${it::class.simpleName}@${System.identityHashCode(it)}" })
        }

        // Unlike the diagnostic above, this warning repeats on every 16 ms tick while the mismatch
        // lasts.
        if (liveW != snapshotW || liveH != snapshotH) {
            val seatView = effect.giftElveZaInfo.seatView
            Logger.formatWarn(tag, "resize SIZE MISMATCH uid=? live=[%d,%d] snap=[%d,%d] pos=(%d,%d) seatView=%s",
                liveW, liveH, snapshotW, snapshotH, x, y,
                seatView?.let { "${it::class.simpleName}@${System.identityHashCode(it)}" })
        }

        // The layer is sized from the live seat size, not the elveZa snapshot the manager was
        // built with.
        effectPlayerResizeLayoutManager?.resizeLayer(
            6,
            0.0,
            y,
            0,
            x,
            liveW,
            liveH
        )
    }

    /**
     * The resize manager is created only when parentViewGroup is set, sized from the elveZa
     * snapshot (0 when missing).
     */
    fun startLayout() {
        resizeLogged = false
        parentViewGroup?.let { parent ->
            effectPlayerResizeLayoutManager = SvgaPlayerResizeLayoutManager(
                parent,
                this,
                context,
                6,
                elveZa?.width?.toInt() ?: 0,
                elveZa?.height?.toInt() ?: 0,
                false
            )
        }
        // Removing first keeps repeated startLayout calls from running two loops; the layout is
        // then applied once at once and every 16 ms after.
        YYTaskExecutor.removeTask(resizeTask)
        updateSeatLayout()
        YYTaskExecutor.postDelayed(resizeTask, 16L)
    }

    private fun destroyIfRemovable() {
        if (removeOnComplete) {
            // onDestroy runs before removal, so the player and resize loop are already stopped
            // when the view leaves its parent.
            this.onDestroy()
            KtExtentionsUtil.removeFromParent(this)
        }
    }
}

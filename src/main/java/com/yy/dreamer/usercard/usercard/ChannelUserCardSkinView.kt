/*
 * Shows a user card skin as either a static image loaded with Glide or a looping MP4 with alpha
 * played by a VodPlayer, never both at once. updateSkin is the entry point. A non-empty image URL
 * wins and stops the video. Otherwise the image is cleared, and the MP4 is played if given or
 * hidden if not. The player and its TextureView are created on the first MP4. Each MP4 is
 * downloaded before playback, and the download callback checks the current URL so a stale download
 * does not start. release frees the player.
 */
package com.yy.dreamer.usercard.usercard

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.Image.ImageManager
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.GiftEffectDownloader
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.Mp4GiftCache
import com.yy.mobile.plugin.fennero.ui.components.gift.effect.mp4Gift.gpu.SamplerConfig
import com.yy.mobile.util.DisplayHelper
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.KtExtentionsUtil
import com.yy.transvod.player.DataSource
import com.yy.transvod.player.PlayerOptions
import com.yy.transvod.player.VodPlayer

class ChannelUserCardSkinView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs){

    /**
     * This is about five twelfths of the screen height, so a 2400 px screen gives about 1000 px;
     * toInt truncates any fraction.
     */
    private val skinHeight get() = (DisplayHelper.getInstance().screenHeight * 0.41666666f).toInt()

    private var skinImageView: ImageView? = null
    private var skinImageUrl: String? = null
    private var skinMp4Url: String? = null
    private var player: VodPlayer? = null
    private var playerView: TextureView? = null
    private val playerOptions = PlayerOptions()

    /**
     * Clearing the URL makes the next playMp4Skin with the same URL download and start again
     * instead of returning early.
     */
    private fun hideMp4Skin() {
        player?.stop()
        playerView?.visibility = View.GONE
        skinMp4Url = null
    }

    /**
     * Glide's request is cleared only for a valid context, but the drawable and the URL are always
     * reset, so the same URL can load again later.
     */
    private fun clearImageSkin() {
        skinImageView?.let {
            if (ImageManager.instance().isValidContext(context)) {
                Glide.with(context).clear(it)
            }
        }
        skinImageView?.setImageDrawable(null)
        skinImageUrl = null
    }

    private fun initPlayer() {
        playerOptions.apply {
            cacheDirectory = Mp4GiftCache.getPlayCacheDir()
            avcCodec = 1
            hevcCodec = 1
            audioCodec = 0
            videoSeekMode = 1
            usingSurfaceView = false
            samplerFilter = SamplerConfig.samplerFilter
            // The player is created inside apply so it receives these configured options.
            player = VodPlayer(context, this)
            player?.setIsSpecialMp4WithAlpha(true)
        }
        // Int.MAX_VALUE loops keep the skin animation repeating.
        player?.setNumberOfLoops(Int.MAX_VALUE)
        player?.setDisplayMode(0)
        playerView = player?.playerView as TextureView?
        if (playerView != null) {
            // 皮肤区域高度作用于当前View本身
            layoutParams = LayoutParams(-1, skinHeight)
            playerView?.let { addView(it) }
        }
        // The 25 dp negative top margin pulls this view upward. It is applied whether or not a
        // player view was added.
        val params = layoutParams as LayoutParams
        params.topMargin = -KtExtentionsUtil.dpToPx(25).toInt()
        layoutParams = params
    }

    private fun showImageSkin(appSkinUrl: String) {
        // The same URL returns early, so repeated updates do not reload the image.
        if (appSkinUrl == skinImageUrl) {
            return
        }
        skinImageUrl = appSkinUrl
        // The image view is created and added only once, at the skin height.
        if (skinImageView == null) {
            skinImageView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_XY }
            addView(skinImageView, LayoutParams(-1, skinHeight))
        }
        skinImageView?.setImageDrawable(null)
        if (ImageManager.instance().isValidContext(context)) {
            skinImageView?.let {
                Glide.with(context).load(appSkinUrl).into(it)
            }
        }
    }

    private fun playMp4Skin(appSkinMp4: String) {
        // The player is set up before the duplicate check, so any MP4 call ensures a player
        // exists.
        if (player == null) {
            initPlayer()
        }
        if (appSkinMp4 == skinMp4Url) {
            return
        }
        skinMp4Url = appSkinMp4
        // The downloader is looked up as nullable; when it is absent, no download or playback
        // happens.
        val preDownloadApi: GiftEffectDownloader? = DartsApi.getDartsNullable(
            GiftEffectDownloader::class.java
        )
        preDownloadApi?.preDownload(
            appSkinMp4,
            -1,
            appSkinMp4,
            object : GiftEffectDownloader.PreDownloadCallback {

                override fun onSuccess(mp4Url: String, localFileAbsPath: String) {
                    Logger.info(
                        TAG,
                        "download mp4Url = $mp4Url success, localFileAbsPath = $localFileAbsPath"
                    )
                    // A newer or cleared URL means this download is stale, so it is not played.
                    if (skinMp4Url != appSkinMp4) {
                        return
                    }
                    playerView?.visibility = View.VISIBLE
                    player?.setDataSource(
                        DataSource(
                            localFileAbsPath,
                            2
                        )
                    )
                    player?.start()
                }

                // Failure is logged and the URL is forgotten. The view and player are left as they are.
                override fun onFailed(mp4Url: String) {
                    Logger.info(TAG, "download mp4Url = $mp4Url onFailed")
                    // The URL is cleared only if it is still current, so a newer request is not
                    // wiped.
                    if (skinMp4Url == appSkinMp4) {
                        skinMp4Url = null
                    }
                }
            })
    }

    /**
     * Clearing the URL means a later updateSkin with the same MP4 is not skipped by the duplicate
     * check.
     */
    fun release() {
        player?.release()
        skinMp4Url = null
    }

    /**
     * Examples: image and MP4 both set shows the image and stops the video; image empty and MP4
     * set clears the image and plays the MP4; both empty clears the image and hides the video.
     */
    fun updateSkin(appSkinUrl: String?, appSkinMp4: String?) {
        if (!StringUtils2.isEmpty(appSkinUrl)) {
            hideMp4Skin()
            showImageSkin(appSkinUrl!!)
        } else {
            val hasMp4Skin = !StringUtils2.isEmpty(appSkinMp4)
            clearImageSkin()
            if (hasMp4Skin) {
                playMp4Skin(appSkinMp4!!)
            } else {
                hideMp4Skin()
            }
        }
    }

    companion object {
        private const val TAG = "ChannelUserCardSkinView"
    }
}

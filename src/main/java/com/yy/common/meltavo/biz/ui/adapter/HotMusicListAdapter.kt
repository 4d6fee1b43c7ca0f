/*
 * Renders the hot-music list rows and routes taps on each row's function button to the
 * MeltaVoController service. Each bind first decides whether the row is shown at all. It then
 * sizes and fills the title and artist text, and finally reflects the item's state: a progress
 * readout while downloading, otherwise a download, play or pause icon. The click handler maps the
 * same state values onto download, start, pause or resume calls. The adapter itself never changes
 * item.state, so a row shows a new state only after it is bound again.
 */
package com.yy.common.meltavo.biz.ui.adapter

import ServiceLocator2.ServiceLocator
import app.meltavo.callback.MeltaVoController as MeltaVoCore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.common.meltavo.bean.MusicInfo
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.ui.widget.CircleProgressBar
import com.yy.peiwan.util.ScreenUtil
import com.yy.mobile.ui.utils.DensityUtil
import com.yy.peiwan.util.EmojiReader
import com.yy.peiwan.util.ViewUtil
import com.yy.mobile.util.StringUtils2 as StringUtil

class HotMusicListAdapter : BaseQuickAdapter<MusicInfo, BaseViewHolder>(R.layout.homeapi_item_hot_music, null) {

    override fun convert(holder: BaseViewHolder, item: MusicInfo) {
        LogInjectManager.info("Inject_HotMusicListAdapter", arrayOf("convert", holder, item))
        // Rows of musicType 1 are collapsed while the current channel has a password. The else
        // branch restores visibility because a recycled holder may still be hidden from an earlier
        // item.
        if (DartsApi.getDartsNullable(MeltaVoCore::class.java)?.currentChannelHasPassWord() == true && item.musicType == 1) {
            holder.getViewOrNull<View>(R.id.my_music_item_wrapper)?.isGone = true
            return
        } else {
            holder.getViewOrNull<View>(R.id.my_music_item_wrapper)?.isGone = false
        }
        // Text width is the screen width minus 112 dp of fixed space (20 + 36 + 56 dp), and the
        // same limit is applied to both the title and the artist line.
        val maxWidth = ScreenUtil.getInstance().getScreenWidth() - DensityUtil.dip2px(context, 20f) - DensityUtil.dip2px(context, 36f) - DensityUtil.dip2px(context, 56f)
        val tvName = holder.getViewOrNull(R.id.tv_homeapi_music_name) as TextView?
        ViewUtil.TextViewHelper.applyTextStyle(tvName)
        tvName?.maxWidth = maxWidth
        tvName?.text = item.title
        // 伴奏标记
        val ivAc = holder.getViewOrNull(R.id.iv_homeapi_music_accompaniment_tag) as ImageView?
        ivAc?.isVisible = item.accompaniment == 1
        val tvArtist = holder.getViewOrNull(R.id.tv_homeapi_music_artist) as TextView?
        tvArtist?.maxWidth = maxWidth
        val uploadUserName = item.uploadUserName
        if (!StringUtil.isNullOrEmpty(uploadUserName)) {
            // 有上传者则显示 “歌手 · 由xx上传”
            tvArtist?.text = buildString {
                append(item.artist)
                append(" · ")
                append("由")
                // The uploader name is limited to 12 through EmojiReader's truncator before being
                // joined into the artist line.
                append(EmojiReader.EmojiTruncator.truncate(uploadUserName, 12))
                append("上传")
            }
        } else {
            tvArtist?.text = item.artist
        }
        val ivFuncButton = holder.getViewOrNull(R.id.iv_homeapi_hot_music_func_button) as ImageView?
        val pbDownload = holder.getViewOrNull(R.id.homeapi_music_download_progress) as CircleProgressBar?
        pbDownload?.isVisible = item.state == 1
        val tvDownload = holder.getViewOrNull(R.id.tv_homeapi_music_download_progress) as TextView?
        ViewUtil.TextViewHelper.applyTextStyle(tvDownload)
        tvDownload?.isVisible = item.state == 1
        // While downloading (state 1), the progress ring and percentage replace the function
        // button; every other state shows the button and hides both.
        ivFuncButton?.isGone = item.state == 1
        // 状态: 0 未下载, 1 下载中, 2 未播放, 3 播放中, 4 已暂停
        when (item.state) {
            0 -> {
                ivFuncButton?.setImageResource(R.drawable.homeapi_music_play_button_download_light)
            }
            1 -> {
                // Progress appears on the ring and as text, so a value of 45 becomes "45%".
                pbDownload?.setProgress(item.downloadProgress)
                tvDownload?.text = "${item.downloadProgress}%"
            }
            4,
            2 -> {
                ivFuncButton?.setImageResource(R.drawable.homeapi_music_play_button_play_light)
            }
            3 -> {
                ivFuncButton?.setImageResource(R.drawable.homeapi_music_play_button_pause_light)
            }
            else -> {

            }
        }

        // Each bind replaces the previous listener, and the listener reads item.state at tap time,
        // so the action follows the bound item's current state. State 1 and unlisted values do
        // nothing.
        ivFuncButton?.setOnClickListener {
            LogInjectManager.info("Inject_HotMusicListAdapter", arrayOf("convert\$lambda-0", item, it))

            // If no service is registered, the safe calls below skip the action.
            val callBack = ServiceLocator.getService(MeltaVoCore::class.java);
            when (item.state) {
                0 -> {
                    callBack?.downloadMusic(item)
                }
                2 -> {
                    callBack?.startPlayHotMusic(item)
                }
                3 -> {
                    callBack?.pausePlayCurrentMusic()
                }
                4 -> {
                    callBack?.resumePlayCurrentMusic()
                }
                else -> {}
            }
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        LogInjectManager.info("Inject_HotMusicListAdapter", arrayOf("onViewAttachedToWindow", holder))
        super.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        LogInjectManager.info("Inject_HotMusicListAdapter", arrayOf("onViewDetachedFromWindow", holder))
        super.onViewDetachedFromWindow(holder)
    }
}

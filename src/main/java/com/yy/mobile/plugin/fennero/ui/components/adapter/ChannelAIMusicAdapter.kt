/*
 * Shows AI music entries, each with a status button that either plays a downloaded track or starts
 * its download through the AIMusicCore service.
 */
package com.yy.mobile.plugin.fennero.ui.components.adapter

import ServiceLocator2.ServiceLocator
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.aimusic.AIMusicCore
import com.yy.mobile.plugin.fennero.core.aimusic.AIMusicInfo
import com.yy.peiwan.baseui.widget.toast.ToastUtil

class ChannelAIMusicAdapter : BaseQuickAdapter<AIMusicInfo, BaseViewHolder>(R.layout.item_channel_ai_music_list) {

    override fun convert(helper: BaseViewHolder, info: AIMusicInfo) {
        helper.setText(R.id.ai_music_name, "${info.name}")
        helper.setText(R.id.ai_music_status, if (info.hasDownload) "播放" else "下载")
        // The listener reads info.hasDownload when tapped, not when bound, so a tap after the
        // download finishes plays the track even before the row is rebound.
        helper.getView<TextView>(R.id.ai_music_status).setOnClickListener {
            if (info.hasDownload) {
                ServiceLocator.getService(AIMusicCore::class.java)?.playAIMusic(info.name, info.localPath)
            } else {
                ServiceLocator.getService(AIMusicCore::class.java)?.downloadAIMusicByUrl(info.name, info.url)
                // This label is set on the view only, and the next bind resets it from
                // hasDownload.
                helper.setText(R.id.ai_music_status, "下载中")
                ToastUtil.toast("正在下载: ${info.name}")
            }
        }
    }
}

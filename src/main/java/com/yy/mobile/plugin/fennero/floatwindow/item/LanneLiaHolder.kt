/*
 * Binds one speaker's avatar into its row's image. It logs the uid and URL at debug level and then
 * loads the URL into the avatar view.
 */
package com.yy.mobile.plugin.fennero.floatwindow.item

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.log.LogUtil
import com.yy.peiwan.util.KtExtentionsUtil.loadImage
import speaker.SpeakerInfo

/**
 * 在浮窗的麦位区域内显示的头像
 */
class LanneLiaHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Looked up once when the holder is created and reused each time the holder is rebound.
     */
    private val mAvatarImg = itemView.findViewById<ImageView>(R.id.avatar_img)

    fun bind(message: SpeakerInfo) {
        LogInjectManager.info("Inject_LanneLiaHolder", "bind", message)
        LogUtil.debug("SQR", "${message.uid} url:${message.avatarUrl}")
        mAvatarImg.loadImage(message.avatarUrl)
    }

}

/*
 * Binds a chat-list item that shows a welcome image taken from a channel message's gifUri. A
 * message with no URI collapses the image view. Otherwise the view is made visible, clipped to a
 * rounded rectangle by the nested outline provider, and handed to ImageManager to load.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import android.content.Context
import android.graphics.Outline
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView

import androidx.constraintlayout.widget.R

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.common.Image.ImageManager
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.util.log.MLog
import com.yy.mobile.util.DensityUtils

class RoomWelcomeCardHolder(mContext: Context?, parent: ViewGroup?, layoutId: Int) :
        BaseChatViewHolder(mContext, parent, layoutId) {
    companion object {
        private const val TAG = "RoomWelcomeCardHolder"
    }

    override fun bindData(obj: ChannelMessage, position: Int) {
        LogInjectManager.info("Inject_RoomWelcomeCardHolder", arrayOf<Any?>("bindData", obj, position))
        val imageView = findView(R.id.image) as ImageView
        var gifUri = obj.gifUri
        // TextUtils.isEmpty is true for both null and "", so either case hides the image.
        if (TextUtils.isEmpty(gifUri)) {
            MLog.info(TAG, "bindData empty gifUri, hide image");
            // Clearing the drawable keeps a reused holder from still holding the previous
            // message's image.
            imageView.setImageDrawable(null)
            imageView.setVisibility(View.GONE)
            return
        }
        imageView.setVisibility(View.VISIBLE)
        imageView.setOutlineProvider(RoundOutlineProvider())
        // Without clip-to-outline, the outline only shapes shadows, and the loaded image would
        // keep square corners.
        imageView.setClipToOutline(true)
        ImageManager.instance().loadImage(gifUri, imageView, -1)
    }

    internal class RoundOutlineProvider : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline?) {
            LogInjectManager.info("Inject_RoomWelcomeCardHolder\$bindData\$1", arrayOf<Any?>("getOutline", view, outline))
            // The outline is sized to the view's current width and height, with a 12dp corner
            // radius converted to pixels. A null outline is skipped.
            outline?.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtils.dp2px(12).toFloat())
        }
    }
}

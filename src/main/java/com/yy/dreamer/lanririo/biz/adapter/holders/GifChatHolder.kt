/*
 * Binds a chat message that shows an animated GIF: it looks up the GIF's media info, loads it as a
 * GifDrawable, sizes and rounds the image view to the GIF's proportions, and opens a full media
 * viewer on click. The view's tag holds the URL being loaded, and the async load callback checks
 * it, so a recycled holder does not show a GIF that belongs to an earlier message.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import helper.ActivityHelper
import ServiceLocator2.ServiceLocator

import android.content.Context
import android.graphics.Outline
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView

import com.bumptech.glide.load.resource.gif.GifDrawable
import com.yy.common.Image.ImageManager
import com.yy.dreamer.lanririo.biz.widget.UserPropertyView
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.core.room.other.GifImageMediaFilter
import com.yy.mobile.plugin.fennero.ui.display.MediaDisplayProvider
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.FragmentUtils2
import com.yy.peiwan.util.ImageLoader

import io.reactivex.disposables.CompositeDisposable

class GifChatHolder(mContext: Context?, parent: ViewGroup?, layoutId: Int) :
    BaseChatViewHolder(mContext, parent, layoutId) {
    companion object {
        const val TAG = "GifChatHolder"
    }
    override fun bindData(obj: ChannelMessage, position: Int) {
        val userId = obj.uid
        (findView(R.id.upv) as UserPropertyView).bindData(obj)
        val image = findView(androidx.constraintlayout.widget.R.id.image) as ImageView
        // Clearing the drawable, listener and tag first means a message with no matching media
        // shows an empty, non-clickable image instead of the previous row's GIF.
        image.setImageDrawable(null)
        image.setOnClickListener(null)
        image.tag = null
        // The first entry of userIds is the key given to findMediaInfos, and only the first media
        // info found is shown.
        if ((obj.userIds?.size?: 0) > 0) {
            val gifMedia = GifImageMediaFilter.findMediaInfos(obj.userIds!![0]);
            if(gifMedia.size > 0) {
                val url = gifMedia[0].content
                // Load failures are only logged, and the image stays empty.
                val loadFile = { link: String ->
                    ImageManager.instance().loadFile(rootView.context, link, { drawable: GifDrawable ->
                        drawable.let { d ->
                            if (image.tag != link) return@let
                            // The scaled size is computed from the drawable's intrinsic width and
                            // height against NARROW_SIDE_PX; index 0 becomes the view width and
                            // index 1 the height.
                            val newSize = GifImageMediaFilter.computeScaledSize(
                                GifImageMediaFilter.NARROW_SIDE_PX.toInt(),
                                d.intrinsicWidth,
                                d.intrinsicHeight
                            )
                            image.layoutParams?.let {
                                it.width = newSize[0].toInt()
                                it.height = newSize[1].toInt()
                            }
                            // The outline reads the layout params when it is queried, so the 14dp
                            // rounded rectangle follows the size set just above.
                            image.outlineProvider  = object : ViewOutlineProvider(){
                                override fun getOutline(view: View, outline: Outline?) {
                                    outline?.setRoundRect(
                                        0,
                                        0,
                                        image.layoutParams.width,
                                        image.layoutParams.height,
                                        ImageLoader.dp(14)
                                    )
                                }
                            }
                            // Without clipToOutline the outline would not clip the drawable's
                            // corners.
                            image.clipToOutline = true
                            image.setImageDrawable(d)
                            d.start()
                        }



                    }) { Logger.e(TAG, "load failed $it") }
                }
                // The tag is set before the load starts so the callback's comparison matches; if
                // the holder is rebound before the load completes, the tag changes and the late
                // drawable is dropped.
                image.tag = url
                loadFile(url)
                image.setOnClickListener {
                    // With no resolvable activity the click is ignored.
                    val activity = ActivityHelper.getActivityX(rootView.context) ?: return@setOnClickListener
                    val bundle = Bundle()
                    bundle.putString("url", url)
                    FragmentUtils2.showFragment(
                        activity,
                        activity.supportFragmentManager,
                        bundle,
                        ServiceLocator.get(MediaDisplayProvider::class.java)?.getMediaDisplayClz(),
                        "MediaDisplayComponent"
                    )
                }
            }
        }


    }

    val mDisposable = CompositeDisposable()
    override fun onDetached() {
        super.onDetached()

    }
}

/*
 * Shows a chat message whose data is an EmojiItem. It fills the sender row, then loads the emoji
 * image with Glide. If the URL's last path segment ends in ".gif", the image is loaded as a raw
 * file and played through a GifDrawable; otherwise it is loaded as an ordinary drawable. Both
 * paths size the view from the item's exterior width and height in dp, and fall back to a derived
 * size when neither is set. The GIF path writes loop state back into the EmojiItem, so a later
 * bind of the same item can show it frozen on its last frame. Tapping the image opens a media
 * display fragment for the chosen URL.
 */
package com.yy.dreamer.lanririo.biz.adapter.holders

import helper.ActivityHelper.ActivityResolver
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.yy.dreamer.lanririo.biz.widget.UserPropertyView
import com.yy.dreamer.lanririo.core.base.BaseChatViewHolder
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.entity.ChannelMessage
import com.yy.mobile.plugin.fennero.ui.display.MediaDisplayProvider
import com.yy.mobile.ui.emotion.bean.EmojiItem
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.FragmentUtils2
import com.yy.peiwan.util.ImageLoader
import pl.droidsonroids.gif.GifDrawable
import ServiceLocator2.ServiceLocator
import java.io.File

class DynamicEmojiHolder(
    var mContext: Context?,
    parent: ViewGroup?,
    layoutId: Int
) : BaseChatViewHolder(mContext, parent, layoutId) {

    /**
     * Fallback height in dp used when the item gives no size. Width is then scaled from it by the
     * image's aspect ratio.
     */
    private val maxSize = 60

    companion object {
        const val TAG = "DynamicEmojiHolder"

        /**
         * If no activity can be found from the image's context, nothing is shown. Otherwise the
         * URL is passed under the "url" key to the fragment class that the MediaDisplayProvider
         * service supplies.
         */
        private fun showMediaDisplay(imageView: ImageView, url: String?, view: View) {
            ActivityResolver.findActivity(imageView.context)?.let {
                val bundle = Bundle()
                bundle.putString("url", url)
                val fragmentManager = it.supportFragmentManager
                val provider = ServiceLocator.getService(MediaDisplayProvider::class.java)

                FragmentUtils2.show(it, fragmentManager, bundle, provider?.getMediaDisplayClz(), "MediaDisplayComponent")
            }
        }
    }

    override fun bindData(obj: ChannelMessage, position: Int) {
        val userPropertyView = findView(R.id.upv) as UserPropertyView
        userPropertyView.bindData(obj)
        val image = findView(R.id.image) as ImageView
        val emoji = obj.data as? EmojiItem
        if (emoji != null) {
            var url = emoji.staticUrl
            val emojiGif = emoji.emojiGif
            var width = emoji.exteriorWidth
            var height = emoji.exteriorHeight
            // With neither URL present, the pending Glide load and the click listener are both
            // cleared. This stops a recycled holder from still loading or opening the previous
            // message's emoji.
            if (url == null && emojiGif == null) {
                Glide.with(image).clear(image)
                image.setOnClickListener(null)
                image.setImageResource(R.drawable.dynamic_emoji_loading)
            } else {
                // The placeholder stays visible until a load succeeds, and stays if the load
                // fails.
                image.setImageResource(R.drawable.dynamic_emoji_loading)
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                // When both URLs exist, the animated one wins. The same url is later captured by
                // the click handler.
                if (emojiGif != null) {
                    url = emojiGif
                }
                val uri = Uri.parse(url)
                // Only the last path segment is checked, ignoring case, so a query string does not
                // affect the choice. For example, ".../a.GIF?s=1" takes the GIF path and
                // ".../a.png" takes the drawable path.
                if (uri?.lastPathSegment?.endsWith(".gif", true) == true) {
                    // The GIF is fetched as a File so that GifDrawable decodes and plays it,
                    // instead of a Glide drawable.
                    Glide.with(image).asFile().load(url).into(object : ViewTarget<ImageView, File>(image) {
                        override fun onLoadFailed(errorDrawable: Drawable?) {

                        }

                        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                            try {
                                val gifDrawable = GifDrawable(resource)
                                // The fallback applies only when both dimensions are non-positive.
                                // For an intrinsic size of 200x100, width becomes 2.0 × 60 = 120
                                // and height becomes 60 dp. These are captured vars, so the
                                // derived values persist for this bind.
                                if (width <= 0 && height <= 0) {
                                    height = maxSize
                                    width =
                                        (gifDrawable.intrinsicWidth * 1.0f / gifDrawable.intrinsicHeight * maxSize).toInt()
                                }
                                val layoutParams = image.layoutParams
                                layoutParams?.width = ImageLoader.dpToPx(width).toInt()
                                layoutParams?.height = ImageLoader.dpToPx(height).toInt()
                                // A single-loop emoji that has already played, or one from history, stays on its last frame
                                if (emoji.loopCount == 1 && emoji.isPlayed) {
                                    gifDrawable.seekToFrame(gifDrawable.numberOfFrames - 1)
                                } else {
                                    // On first display (replayTimes == 1), the GIF's own loop
                                    // count is copied into the item and the item is marked played.
                                    // A later bind with loopCount 1 then takes the frozen branch
                                    // above. History messages are frozen on the last frame right
                                    // away.
                                    if (emoji.replayTimes == 1) {
                                        emoji.loopCount = gifDrawable.loopCount
                                        emoji.isPlayed = true
                                        if (obj.isHistory) {
                                            gifDrawable.seekToFrame(gifDrawable.numberOfFrames - 1)
                                        }
                                    }
                                }
                                image.setImageDrawable(gifDrawable)
                                gifDrawable.start()
                            } catch (e: Exception) {
                                // Decode errors are logged, and the placeholder stays in place.
                                Logger.e(this@DynamicEmojiHolder, e)
                            }
                        }
                    })
                } else {
                    // The image is decoded at full source size in ARGB_8888, so the intrinsic
                    // dimensions used for the ratio reflect the real image.
                    Glide.with(image)
                        .load(url)
                        .apply(
                            RequestOptions
                                .formatOf(DecodeFormat.PREFER_ARGB_8888)
                                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        )
                        .listener(object :
                            RequestListener<Drawable> {
                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                //如果未设置图的边长，就播放之前设置的默认长宽
                                if (width <= 0 && height <= 0) {
                                    height = maxSize
                                    width =
                                        (resource.intrinsicWidth * 1.0f / resource.intrinsicHeight * maxSize).toInt()
                                }

                                val layoutParams = image.layoutParams
                                layoutParams?.width = ImageLoader.dpToPx(width).toInt()
                                layoutParams?.height = ImageLoader.dpToPx(height).toInt()
                                // Returning false lets Glide still put the drawable into the
                                // image.
                                return false
                            }

                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning false leaves failure handling to Glide, which leaves
                                // the placeholder in place.
                                return false
                            }
                        }).into(image)
                }
                // The listener is set for both load paths and uses url after the GIF override.
                image.setOnClickListener { view ->
                    showMediaDisplay(image, url, view)
                }
            }
        } else {
            image.setImageResource(R.drawable.dynamic_emoji_loading)
        }
    }
}

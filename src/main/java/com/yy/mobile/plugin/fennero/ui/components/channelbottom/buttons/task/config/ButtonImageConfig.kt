/*
 * Shows a task button's background and icon from a URL or resource ID, and plays an optional SVGA
 * animation in their place. bindViews loads the static images first, then starts parsing the
 * animation. When parsing completes, the animation plays and the background, icon and text are
 * hidden. When it finishes, the static views return. svgaCancelled, set from outside, makes both
 * callbacks return early, so setting it before parsing ends keeps the static look.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.task.config

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.common.Image.ImageManager
import com.yy.mobile.util.log.Logger
import java.net.URL

data class ButtonImageConfig(
    // 静态图片
    private val bgUrl: String?,
    private val bgRes: Int?,
    private val iconUrl: String?,
    private val iconRes: Int?,
    // 动态图
    private val svga: String?,
) {
    /**
     * Declared in the body, so it is left out of equals, hashCode and copy; a copy starts with
     * false.
     */
    var svgaCancelled: Boolean = false

    fun bindViews(
        bgView: ImageView?,
        iconView: ImageView,
        textView: TextView,
        svgaView: SVGAImageView?,
        svgaParser: SVGAParser,
    ) {
        loadImage(bgView, bgUrl, bgRes)
        loadImage(iconView, iconUrl, iconRes)

        // Without an svga string or an svgaView, the static images loaded above stay as they are
        // and the text is never hidden.
        if (!svga.isNullOrEmpty() && svgaView != null) {
            // Only strings starting with http: or https: are parsed as a URL; any other string
            // goes to the string overload of parse.
            if (svga.startsWith("http:") || svga.startsWith("https:")) {
                try {
                    svgaParser.parse(URL(svga), createSvgaParseCompletion(bgView, iconView, textView, svgaView))
                } catch (e: Exception) {
                    // If building the URL or starting the parse throws, the static images are
                    // loaded again, so the button keeps its static look.
                    loadImage(bgView, bgUrl, bgRes)
                    loadImage(iconView, iconUrl, iconRes)
                }
            } else {
                svgaParser.parse(svga, createSvgaParseCompletion(bgView, iconView, textView, svgaView))
            }
        }
    }

    private fun createSvgaParseCompletion(
        bgView: ImageView?,
        iconView: ImageView,
        textView: TextView,
        svgaView: SVGAImageView,
    ): SVGAParser.ParseCompletion {
        return object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                Logger.info("ButtonImageConfig", "#taskcenter##taskbtn# SVGAParser-onComplete($svgaCancelled)")
                // 立即取消时或者已经完成了它就被取消了
                if (svgaCancelled) return

                // The view is shown and started before the background, icon and text are hidden,
                // so the animation takes their place.
                svgaView.visibility = View.VISIBLE
                svgaView.setVideoItem(videoItem)
                svgaView.startAnimation()
                setViewsVisible(false, bgView, iconView, textView)
                svgaView.callback = object : SVGACallback {
                    override fun onPause() {
                    }

                    override fun onFinished() {
                        Logger.info("ButtonImageConfig", "#taskcenter##taskbtn# SVGAParser-onFinished($svgaCancelled)")
                        // 立即取消时或者已经完成了它就被取消了
                        if (svgaCancelled) return

                        // Restores the static state: the text is shown, and loadImage reloads both
                        // images and makes their views visible again.
                        svgaView.visibility = View.GONE
                        textView.visibility = View.VISIBLE
                        loadImage(bgView, bgUrl, bgRes)
                        loadImage(iconView, iconUrl, iconRes)
                    }

                    override fun onRepeat() {
                    }

                    override fun onStep(frame: Int, percentage: Double) {
                    }
                }
            }

            /**
             * A parse error is only logged; the views keep the static state set by bindViews.
             */
            override fun onError() {
                Logger.info("ButtonImageConfig", "#taskcenter##taskbtn# SVGAParser-onError($svgaCancelled)")
            }
        }
    }

    /**
     * 静态图片
     *
     * @param url 图片地址
     * @param res 资源 ID
     */
    private fun loadImage(view: ImageView?, url: String?, res: Int?) {
        // bgView may be null; a null view is skipped and its visibility is left unchanged.
        if (view == null) return
        if (!url.isNullOrEmpty()) {
            // A non-empty URL takes precedence over res. res, or -1 when it is null, is passed as
            // the third argument.
            ImageManager.instance().loadImage(url, view, res ?: -1)
        } else if (res != null) {
            view.setImageResource(res)
        }
        // else 非法参数
        view.visibility = View.VISIBLE
    }

    /**
     * false means GONE, not INVISIBLE, so hidden views give up their layout space; null entries
     * are skipped.
     */
    private fun setViewsVisible(visible: Boolean, vararg views: View?) {
        views.forEach { it?.visibility = if (visible) View.VISIBLE else View.GONE }
    }

}

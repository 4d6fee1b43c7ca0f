/*
 * Provides a pendant view that plays an SVGA animation from a URL once and then starts the exit
 * animator it was given. createView builds the image view, starts decoding in the background and
 * registers this object as the playback callback. showAnimator stores the exit animator and shifts
 * the view, and onFinished runs that animator when playback ends.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

import android.animation.Animator
import android.content.Context
import android.widget.ImageView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.mobile.plugin.fennero.ui.utils.SimpleSVGACallback as BaseAnimatedView
import com.yy.mobile.util.log.Logger
import java.net.URL

class SvgaPlayerSource(private val url: String) : BaseAnimatedView(), PendantItemView<ImageView> {

    private var svgaView: SVGAImageView? = null
    private var exitAnimator: Animator? = null

    fun createSvgaImageView(context: Context): SVGAImageView {
        val svgaPlayer = SVGAImageView(context).apply {
            // One loop makes playback end after a single run, and not clearing after stop keeps
            // the last frame on screen while the exit animator runs.
            loops = 1
            clearsAfterStop = false
        }

        val parser = SVGAParser(context)
        // URL() throws for a malformed string before any decoding starts; on a decode error only a
        // log line is written and nothing is drawn.
        parser.decodeFromURL(URL(url), object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                Logger.info("#LTPendant# LargePendantPlayer", "svga parser onComplete")
                val drawable = SVGADrawable(videoItem)
                svgaPlayer.setImageDrawable(drawable)
                svgaPlayer.startAnimation()
            }

            override fun onError() {
                Logger.info("#LTPendant# LargePendantPlayer", "svga parser onError")
            }
        })
        svgaPlayer.callback = this
        svgaView = svgaPlayer
        return svgaPlayer
    }

    override fun createView(context: Context): ImageView {
        return createSvgaImageView(context)
    }

    override fun showAnimator(eraseIn: Animator, eraseOut: Animator) {
        Logger.info("#LTPendant# LargePendantPlayer", "svga showAnimator")
        this.exitAnimator = eraseOut
        // The view is moved left by MARGIN_START, and its pivot is set to the same distance.
        svgaView?.translationX = LargePendantPlayer.MARGIN_START * -1f
        svgaView?.pivotX = LargePendantPlayer.MARGIN_START.toFloat()
    }

    //播放完成后
    override fun onFinished() {
        Logger.info("#LTPendant# LargePendantPlayer", "svga onFinished")
        // If showAnimator has not been called before playback ends, exitAnimator is null and
        // nothing starts.
        exitAnimator?.start()
    }

}

/*
 * Plays a remote SVGA animation once as a pendant view, then runs an exit animation when playback
 * ends. createSvgaView builds the view, starts decoding from the URL and registers this object as
 * its callback. The nested completion sets the decoded drawable and starts playback. The exit
 * animator saved by showAnimator is started in onFinished, so it runs only if showAnimator came
 * first.
 */
package com.yy.mobile.plugin.fennero.ui.components.pendant

import android.animation.Animator
import android.content.Context
import android.widget.ImageView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.yy.mobile.plugin.fennero.ui.utils.SimpleSVGACallback
import com.yy.mobile.util.log.Logger
import java.net.URL

class SvgaSource(private val url: String) : SimpleSVGACallback(), ChannelEventF {

    override fun createView(context: Context): ImageView = createSvgaView(context)

    private var svgaImageView: SVGAImageView? = null
    private var exitAnimator: Animator? = null

    override fun showAnimator(eraseIn: Animator, eraseOut: Animator) {
        Logger.info("#LTPendant# LargePendantPlayer", "svga showAnimator")
        exitAnimator = eraseOut
        svgaImageView?.apply {
            translationX = -LargePendantPlayer.offset * 1f
            pivotX = LargePendantPlayer.offset
        }
    }

    override fun onFinished() {
        Logger.info("#LTPendant# LargePendantPlayer", "svga onFinished")
        exitAnimator?.start()
    }

    fun createSvgaView(context: Context): SVGAImageView {
        return SVGAImageView(context).apply {
            loops = 1
            // Keeps the last frame drawn after the single loop stops, so the view stays filled
            // while the exit animator runs.
            clearsAfterStop = false
            val parser = SVGAParser(context)
            // URL(url) throws on a malformed string before the view is returned.
            parser.decodeFromURL(URL(url), SvgaParseCompletion(this))
            callback = this@SvgaSource
            svgaImageView = this
        }
    }

    internal class SvgaParseCompletion(private val view: SVGAImageView) :
        SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            Logger.info("#LTPendant# LargePendantPlayer", "svga parser onComplete")
            val drawable = SVGADrawable(videoItem)
            view.setImageDrawable(drawable)
            view.startAnimation()
        }

        /**
         * Nothing is drawn or played here, so onFinished and the exit animator are not triggered.
         */
        override fun onError() {
            Logger.info("#LTPendant# LargePendantPlayer", "svga parser onError")
        }
    }

}

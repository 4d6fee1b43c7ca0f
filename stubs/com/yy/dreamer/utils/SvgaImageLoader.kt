// Stand-in for the host's SVGA loading helper (com.yy.dreamer.utils.SvgaImageLoader): parses the
// SVGA at a URL through the image manager, plays it in the given view the given number of times
// (0 is endless) and hands the view's drawable to the callback once it plays.
package com.yy.dreamer.utils

import android.content.Context
import android.graphics.drawable.Drawable
import com.opensource.svgaplayer.SVGAImageView
import com.yy.common.Image.ImageManager
import com.yy.common.http.base.ResponseCallback

object SvgaImageLoader {

    @JvmStatic
    @JvmOverloads
    fun load(
        loader: ImageManager, context: Context?, url: String?, target: SVGAImageView?,
        callback: ResponseCallback<Drawable>?, loops: Int = 0
    ) {
        target?.loops = loops
        loader.loadSvga(context, url, target, onComplete = { callback?.onResponse(target?.drawable) })
    }
}

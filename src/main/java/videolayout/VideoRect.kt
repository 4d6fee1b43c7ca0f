package videolayout

import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode

/** Where a video view is laid out, in pixels, and how the picture is scaled into it. */
open class VideoRect {
    var left: Int = 0
    var top: Int = 0
    var width: Int = 0
    var height: Int = 0
    var videoScaleMode: VideoScaleMode = VideoScaleMode.ASPECT_FIT

    override fun toString(): String = "VideoRect(left=$left, top=$top, width=$width, height=$height, scaleMode=$videoScaleMode)"
}

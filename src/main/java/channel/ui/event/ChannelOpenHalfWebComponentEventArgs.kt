/*
 * Holds the style and URL for a half-screen web page. style defaults to ModeConstants.MODE_NONE
 * (0), so isStyleZero is true unless another style is passed.
 */
package channel.ui.event

/**
 * 打开半屏页面参数
 */
class ChannelOpenHalfWebComponentEventArgs(
    val style: Int /* 样式 */= ModeConstants.MODE_NONE,
    val webUrl: String = ""
) {
    fun isStyleOne(): Boolean {
        return this.style == 1
    }

    fun isStyleTwo(): Boolean {
        return this.style == 2
    }

    fun isStyleZero(): Boolean {
        return this.style == 0
    }

    override fun toString(): String {
        return "ChannelOpenHalfWebComponentEventArgs(style=$style, webUrl='$webUrl')"
    }
}

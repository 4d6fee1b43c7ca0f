/*
 * Carries a web URL and a ChannelStyle display mode for opening a web card. Three predicates each
 * compare the mode against one ChannelStyle constant, and every getter and predicate logs its call
 * first. The style defaults to HALF_STYLE.
 */
package app.channel.event3

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * 通过webUrl打开半屏幕卡片参数
 */
public class ChannelOpenHalfWebComponentEventArgs(private val style: Int = ChannelStyle.HALF_STYLE,
                                                  private val webUrl: String = "") {

    public fun getStyle(): Int {
        LogInjectManager.info("Inject_ChannelOpenHalfWebComponentEventArgs", arrayOf<Any?>("getStyle"))
        return style
    }

    /**
     * Defaults to an empty string when no URL is passed, so the result is never null but may be
     * empty.
     */
    public fun getWebUrl(): String {
        LogInjectManager.info("Inject_ChannelOpenHalfWebComponentEventArgs", arrayOf<Any?>("getWebUrl"))
        return webUrl
    }

    /**
     * A style outside 0 to 2 makes all three predicates return false.
     */
    public fun isCenterStyle(): Boolean {
        LogInjectManager.info("Inject_ChannelOpenHalfWebComponentEventArgs", arrayOf<Any?>("isCenterStyle"))
        return style == ChannelStyle.CENTER_STYLE
    }

    public fun isFullScreenStyle(): Boolean {
        LogInjectManager.info("Inject_ChannelOpenHalfWebComponentEventArgs", arrayOf<Any?>("isFullScreenStyle"))
        return style == ChannelStyle.FULL_SCREEN_STYLE
    }

    public fun isHalfStyle(): Boolean {
        LogInjectManager.info("Inject_ChannelOpenHalfWebComponentEventArgs", arrayOf<Any?>("isHalfStyle"))
        return style == ChannelStyle.HALF_STYLE
    }

    /**
     * Written by hand because this is not a data class; unlike the getters, it does not log.
     */
    override fun toString(): String = "ChannelOpenHalfWebComponentEventArgs(style=$style, webUrl='$webUrl')"

}

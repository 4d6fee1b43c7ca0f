/*
 * Holds the show type of a find-play entry click; the getter logs before returning it unchanged.
 */
package app.channel.event3

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * 发现游戏入口点击
 */
public class ChannelFindPlayBtnClickEventArgs(private val showType: Int) {

    public fun getShowType(): Int {
        LogInjectManager.info("Inject_ChannelFindPlayBtnClickEventArgs", arrayOf<Any?>("getShowType"))
        return showType
    }

}

/*
 * Carries nullable room type, game type, video mode and layout config values. Each getter calls
 * LogInjectManager.info with its name, then returns the value, which may be null. Because this is
 * a data class, equals and hashCode compare all four values, including nulls.
 */
package app.channel.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * @param roomType 房间样式
 * @param gameType 游戏类型
 * @param videoMode 推流类型
 * @param layoutConfig 布局配置
 */
data class VideoGameInfoUpdateEvent(private val roomType: Int?, private val gameType: Int?, private val videoMode: Int?, private val layoutConfig: String?) {


    fun getGameType(): Int? {
        LogInjectManager.info("Inject_VideoGameInfoUpdateEvent", arrayOf<Any?>("getGameType"))
        return gameType
    }

    fun getLayoutConfig(): String? {
        LogInjectManager.info("Inject_VideoGameInfoUpdateEvent", arrayOf<Any?>("getLayoutConfig"))
        return layoutConfig
    }

    fun getRoomType(): Int? {
        LogInjectManager.info("Inject_VideoGameInfoUpdateEvent", arrayOf<Any?>("getRoomType"))
        return roomType
    }

    fun getVideoMode(): Int? {
        LogInjectManager.info("Inject_VideoGameInfoUpdateEvent", arrayOf<Any?>("getVideoMode"))
        return videoMode
    }
}

/*
 * Mutable holder for a game id and a UI source code, both defaulting to 0. Each getter logs its
 * call, and each setter logs its name and the new value.
 */
package app.channel.event3

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * 玩云游戏入口点击
 */
public class ChannelPlayZennoRioBtnClickEventArgs(private var gameId: Long = 0, private var uiFrom: Int = 0) {

    public fun getGameId(): Long {
        LogInjectManager.info("Inject_ChannelPlayZennoRioBtnClickEventArgs", arrayOf<Any?>("getGameId"))
        return gameId
    }

    public fun getUiFrom(): Int {
        LogInjectManager.info("Inject_ChannelPlayZennoRioBtnClickEventArgs", arrayOf<Any?>("getUiFrom"))
        return uiFrom
    }

    /**
     * Accepts any value; nothing rejects zero or negative ids.
     */
    public fun setGameId(gameId: Long) {
        LogInjectManager.info("Inject_ChannelPlayZennoRioBtnClickEventArgs", arrayOf<Any?>("setGameId", gameId))
        this.gameId = gameId
    }

    public fun setUiFrom(uiFrom: Int) {
        LogInjectManager.info("Inject_ChannelPlayZennoRioBtnClickEventArgs", arrayOf<Any?>("setUiFrom", uiFrom))
        this.uiFrom = uiFrom
    }

}

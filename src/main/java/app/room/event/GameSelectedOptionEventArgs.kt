package app.room.event

import com.yy.mobile.plugin.fennero.core.baseroom.bean.RecommendGameInfo

/**
 * @description 游戏选项选中事件
 */
internal class GameSelectedOptionEventArgs (
    var bean: RecommendGameInfo
)

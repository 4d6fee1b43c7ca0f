/*
 * Wraps a non-null RecommendGameInfo, which callers may replace through the var.
 */
package app.room.event

import com.yy.mobile.plugin.fennero.core.baseroom.bean.RecommendGameInfo

class GameInfoHolder(var gameInfo: RecommendGameInfo)

/*
 * Wraps a BaseRoomParam through the RoomParam constructor and adds a mutable integer gameType.
 */
package app.watchlive.love

import com.duowan.mobile.basemedia.watchlive.template.TemplateParam as BaseRoomParam
import com.duowan.mobile.basemedia.watchlive.template.ChannelParamDelegate as RoomParam

class FenreNiaParam(param: BaseRoomParam, var gameType: Int) : RoomParam(param)

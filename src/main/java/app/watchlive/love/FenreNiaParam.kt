package app.watchlive.love

import com.duowan.mobile.basemedia.watchlive.template.BaseRoomParam
import com.duowan.mobile.basemedia.watchlive.template.RoomParam

/**
 * gameType can still be changed after construction.
 */
class FenreNiaParam(param: BaseRoomParam, var gameType: Int) : RoomParam(param)

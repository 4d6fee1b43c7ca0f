/*
 * Defines how a layout type is matched and its MultiVideoLayerParam produced, plus a default
 * helper that crops the room background to the player's area.
 */
package player.provider

import android.graphics.Bitmap
import android.graphics.Canvas
import app.live.helper.RoomBgHelper
import app.video.layout2.MultiVideoLayerParam
import app.video.layout2.VideoPosition
import com.yy.mobile.plugin.fennero.core.baseroom.bean.ZWRoomTagGroupType

/**
 * 播放器参数提供者
 */
interface VideoPlayerParamProvider {

    fun isHit(type: ZWRoomTagGroupType): Boolean
    fun getParam(): MultiVideoLayerParam?

    /**
     * 截取房间背景中播放器所在区域作为播放器背景
     */
    fun getBgBitmap(playerPosition: VideoPosition): Bitmap? {
        // With no background view in RoomBgHelper, no bitmap is produced.
        val bgView = RoomBgHelper.bgView ?: return null
        // Bitmap.createBitmap throws IllegalArgumentException when the width or height is zero or
        // negative.
        val bm = Bitmap.createBitmap(playerPosition.getWidth(), playerPosition.getHeight(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bm)
        // Shifting the canvas by the player's offset maps that region to the bitmap origin. For
        // example, a player at (100, 200) sized 300x400 captures background pixels from (100, 200)
        // to (400, 600), and everything else is clipped.
        canvas.translate(-playerPosition.getX().toFloat(), -playerPosition.getY().toFloat())
        bgView.draw(canvas)
        if (bm != null)
            return bm
        return null
    }

}

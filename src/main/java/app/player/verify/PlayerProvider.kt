/*
 * Contract for layout parameter providers. isHit tells MultiVideoPlayerVerifier whether this
 * provider handles a display type, and getParam supplies the parameters the verifier then applies.
 * The default getBgBitmap crops the live background view to one player's rectangle.
 */
package app.player.verify

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import app.player.layout.PlayerParam
import app.player.layout.PlayerPosition
import com.duowan.mobile.dispatcher.model.RoomDisplayType
import minotix.LiveBackgroundHelper

interface PlayerProvider {
    fun getParam(): PlayerParam? // 给出初始参数信息
    fun isHit(type: RoomDisplayType): Boolean // 只要该类需要处理改变layoutType，就返回true
    fun getBgBitmap(
        playerPosition: PlayerPosition,
    ): Bitmap? { // 获取播放器位置对应的背景截图
        // A zero or negative size would make Bitmap.createBitmap throw, so such positions get
        // null, as does a missing background view.
        if (playerPosition.width > 0 && playerPosition.height > 0) {
            val bgView: View? = LiveBackgroundHelper.getBackgroundRootView()
            if (bgView != null) {
                // Draw the background view shifted by the player position so the bitmap covers the player's area.
                val bitmap = Bitmap.createBitmap(
                    playerPosition.width,
                    playerPosition.height,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                // For example, with a player at x=100, y=200, background pixel (100,200) lands on
                // bitmap pixel (0,0).
                canvas.translate(-playerPosition.x.toFloat(), -playerPosition.y.toFloat())
                bgView.draw(canvas)
                if (bitmap != null) {
                    return bitmap
                }
            }
        }
        return null
    }
}

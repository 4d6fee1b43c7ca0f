/*
 * Per-player layout state, made up of a shared position, per-index draw positions and a current
 * background bitmap. Old and current bitmaps are released through explicit recycle calls.
 */
package com.yy.mobile.plugin.fennero.video.param

import android.graphics.Bitmap
import app.player.layout.PlayerPosition

/**
 * 播放相关参数管理类
 */
interface VideoParams {

  var playerPosition: PlayerPosition?

  fun getVideoPosition(index: Int): PlayerPosition?

  fun setDrawPosition(index: Int, position: PlayerPosition)

  fun getDrawPosition(): Array<PlayerPosition>?

  fun getDrawPositionCount(): Int

  fun getPlayerBackground(): Bitmap?

  fun setPlayerBackground(bitmap: Bitmap?)

  fun recycleAllBackground()

  fun recycleOldBackground()
}

/*
 * Stores draw positions for a fixed number of player slots, plus a two-step history of background
 * bitmaps. setPlayerBackground moves the current bitmap into oldBackground. Callers can then
 * release the previous one with recycleOldBackground, or both with recycleAllBackground. Recycling
 * is posted to a background task 150 ms later, but the field is cleared at once, so a getter never
 * returns a bitmap that is queued for recycling.
 */
package com.yy.mobile.plugin.fennero.video.param

import android.graphics.Bitmap
import app.player.layout.PlayerPosition
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.taskexecutor.YYTaskExecutor

internal class MultiVideoParamsImpl(val totalCount: Int) : VideoParams {

  override var playerPosition: PlayerPosition? = null
  var oldBackground: Bitmap? = null // 期望用set的逻辑放入当前值，更新旧值
  var currentBackground: Bitmap? = null
  /**
   * The length is fixed at totalCount; VideoParamsFactoryImpl builds a new instance when the count
   * changes.
   */
  val drawPositions = arrayOfNulls<PlayerPosition>(totalCount)
  private val TAG = "MultiVideoParamsImpl"

  override fun getVideoPosition(index: Int): PlayerPosition? {
    return drawPositions.getOrNull(index)
  }

  /**
   * Returns only the filled slots, so indices may not match slots. For example, totalCount 3 with
   * only slot 1 set yields a one-element array.
   */
  override fun getDrawPosition(): Array<PlayerPosition>? {
    return drawPositions.filterNotNull().toTypedArray()
  }

  override fun getDrawPositionCount(): Int {
    // Returns the slot capacity, not how many positions have been set.
    return drawPositions.size
  }

  override fun setDrawPosition(index: Int, position: PlayerPosition) {
    if (drawPositions.size > index) {
      drawPositions[index] = position
    } else {
      Logger.e(TAG, "setDrawPosition index $index length: ${drawPositions.size}")
    }
  }

  override fun getPlayerBackground(): Bitmap? {
    return currentBackground
  }

  override fun setPlayerBackground(bitmap: Bitmap?) {
    // Without this check, setting bitmap A twice would move A into oldBackground, and
    // recycleOldBackground would then recycle the bitmap still on display.
    if (bitmap === currentBackground) {
      return
    }
    oldBackground = currentBackground
    currentBackground = bitmap
  }

  override fun recycleAllBackground() {
    if (oldBackground != null && oldBackground?.isRecycled == false) {
      YYTaskExecutor.postToBackgroundDelayed(BitmapRecycler(oldBackground!!), 150)
      oldBackground = null
    }
    if (currentBackground != null && currentBackground?.isRecycled == false) {
      YYTaskExecutor.postToBackgroundDelayed(BitmapRecycler(currentBackground!!), 150)
      currentBackground = null
    }
  }

  override fun recycleOldBackground() {
    if (oldBackground != null && oldBackground?.isRecycled == false) {
      YYTaskExecutor.postToBackgroundDelayed(BitmapRecycler(oldBackground!!), 150)
      oldBackground = null
    }
  }

  /**
   * Drops its reference after recycling, so a second run does nothing.
   */
  inner class BitmapRecycler(private var bitmap: Bitmap?) : Runnable {
    override fun run() {
      if (bitmap != null && bitmap?.isRecycled == false) {
        bitmap?.recycle()
        bitmap = null
      }
    }
  }
}

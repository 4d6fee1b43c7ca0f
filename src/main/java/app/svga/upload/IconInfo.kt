package app.svga.upload

import android.graphics.Bitmap

// icon信息
class IconInfo(val iconId: Long, val bitmap: Bitmap, val x: Float, val y: Float)

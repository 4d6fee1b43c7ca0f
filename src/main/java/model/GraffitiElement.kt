package model

import android.graphics.Bitmap

/** One icon placed on the graffiti board: the icon's id and bitmap, and its top-left point. */
data class GraffitiElement(val iconId: Long, val bitmap: Bitmap, val x: Float, val y: Float)

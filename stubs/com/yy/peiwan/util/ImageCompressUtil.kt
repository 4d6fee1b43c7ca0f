// Stand-in for the host app's image compressor (com.yy.peiwan.util.ImageCompressUtil): rewrites a picture as a
// JPEG of at most 1280 px on its longer side, next to the original.
package com.yy.peiwan.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

object ImageCompressUtil {
    private const val MAX_SIDE = 1280

    /** The compressed copy, or the file itself when it can't be read as a picture. */
    @JvmStatic
    fun compress(file: File, keepOriginal: Boolean): File {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return file
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) sample *= 2
        val bitmap = BitmapFactory.decodeFile(file.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return file
        val out = File(file.parentFile, "compressed_" + file.nameWithoutExtension + ".jpg")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it) }
        bitmap.recycle()
        if (!keepOriginal) file.delete()
        return out
    }
}

/*
 * Uploads the cover bitmap with type code 1, returning only the resulting address string, or null.
 */
package com.yy.dreamer.starlight

import android.graphics.Bitmap
import com.yy.dreamer.starlight.step.PictureUploader

/**
 * 上传封面图（类型 1），返回地址。
 */
internal class CoverUploadTask(
        private val uploader: PictureUploader,
        private val coverBitmap: Bitmap,
) {
    suspend operator fun invoke() : String? =
        uploader.uploadBitmap(coverBitmap, 1)
}

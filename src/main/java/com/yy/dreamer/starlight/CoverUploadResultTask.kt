/*
 * Callable that uploads the cover bitmap with type code 1 and returns the full upload response, or
 * null.
 */
package com.yy.dreamer.starlight

import upload.Bs2Response
import android.graphics.Bitmap
import com.yy.dreamer.starlight.step.PictureUploader

/**
 * 上传封面图（类型 1），返回上传结果。
 */
internal class CoverUploadResultTask(
        private val uploader: PictureUploader,
        private val coverBitmap: Bitmap,
) {
    suspend operator fun invoke() : Bs2Response? =
        uploader.uploadBitmapForResult(coverBitmap, 1)
}

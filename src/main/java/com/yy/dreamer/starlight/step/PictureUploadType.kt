/*
 * Source-only IntDef limiting picture-type ints to screenshot (0) or cover (1). The value also
 * forms part of PictureUploader's storage key.
 */
package com.yy.dreamer.starlight.step

import androidx.annotation.IntDef

@IntDef(
        flag = false,
        value = [PictureUploadType.UPLOAD_SCREENSHOT, PictureUploadType.UPLOAD_COVER]
)
@Retention(value = AnnotationRetention.SOURCE)
annotation class PictureUploadType {
    companion object {
        const val UPLOAD_SCREENSHOT = 0x00
        const val UPLOAD_COVER = 0x01
    }
}

/*
 * A Glide bitmap transformation that blurs the loaded image with StackBlurManager. It has no
 * parameters, so equals accepts any instance of the class, hashCode is a constant, and the disk
 * cache key is the class name encoded in Glide's Key CHARSET. Glide can therefore reuse cached
 * results across instances. Adding a parameter would require all three to include it.
 */
package com.yy.mobile.plugin.fennero.ui.utils

import android.graphics.Bitmap
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.yy.mobile.blur.StackBlurManager
import java.security.MessageDigest

class ZWBlurTransformation : BitmapTransformation() {
    override fun transform(
        pool: BitmapPool,
        outBitmap: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        LogInjectManager.info("Inject_ZWBlurTransformation", arrayOf("transform", pool, outBitmap, outWidth, outHeight))
        /**
         * StackBlur模糊算法的实现
         */
        var stackBlurManager = StackBlurManager(outBitmap);

        // The fixed argument of 200 is why every instance produces the same output. outWidth,
        // outHeight and pool are not passed on to the blur.
        val blur = stackBlurManager.process(200)
        return blur;
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if(ZWBlurTransformation::class.java!= other?.javaClass){
            return false
        }

        if(other is ZWBlurTransformation){
            return true
        }

        return false
    }

    override fun hashCode(): Int {
        return -1652348935
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        LogInjectManager.info("Inject_ZWBlurTransformation", arrayOf("updateDiskCacheKey", messageDigest))
        messageDigest.update(idBytes);
    }

    companion object Companion {
        private val CLASS_ID =
            "com.yy.mobile.plugin.fennero.ui.utils.ZWBlurTransformation"
        private val idBytes =
            CLASS_ID.toByteArray(CHARSET)
    }
}

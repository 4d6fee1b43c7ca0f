package com.duowan.yylove.graffitikit

import android.graphics.Bitmap
import io.reactivex.Single

/**
 * Implementations may return null instead of a Single, so callers must handle a missing loader
 * result.
 */
interface BitmapLoader {
    /**
     * 根据url加载图片
     * @param url 图片url地址
     * @param width 图片宽
     * @param height 图片高
     * @return 加载图片的Single，可能为null
     */
    fun loadBitmap(url: String, width: Int, height: Int): Single<Bitmap>?
}

/*
 * A process-wide ResourceProvider passes each bitmap load to the BitmapLoader set last, and gives
 * null while none is set.
 */
package com.duowan.yylove.graffitikit

import android.graphics.Bitmap
import io.reactivex.Single

class ResourceProvider : BitmapLoader {

    private var callback: BitmapLoader? = null

    /**
     * A new callback replaces the old one, so only one loader serves requests at a time.
     */
    fun setCallback(changeCallback: BitmapLoader) {
        this.callback = changeCallback
    }

    fun clearCallback(){
        this.callback = null
    }

    companion object {
        /**
         * It is created once, on first access, and the lock makes concurrent first calls share
         * that one instance.
         */
        val instance: ResourceProvider by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { ResourceProvider() }
    }

    override fun loadBitmap(url: String, width: Int, height: Int): Single<Bitmap>? {
        return callback?.loadBitmap(url, width, height)
    }
}

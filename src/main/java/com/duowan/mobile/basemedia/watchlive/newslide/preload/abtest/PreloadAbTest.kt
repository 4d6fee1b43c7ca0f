/*
 * Abstract base for the preload experiment groups: each subclass returns its group number, and the
 * base adds an SDK level check.
 */
package com.duowan.mobile.basemedia.watchlive.newslide.preload.abtest

import android.os.Build

import com.duowan.mobile.main.annotation.KindsLayer
import com.duowan.mobile.main.kinds.Kind

@KindsLayer(name = "2.7上下滑预拉流实验", layerId = "yy_android_27_sxhyll",defaultTest = 2)
abstract class PreloadAbTest : Kind {

    abstract fun getGroupId(): Int

    /**
     * Returns false below API N (24) and true from 24 up.
     */
    fun isNougatOrNewer(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false
        }
        return true
    }
}

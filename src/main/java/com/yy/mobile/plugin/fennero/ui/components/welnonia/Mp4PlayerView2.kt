/*
 * Abstracts an MP4 player that plays from a path, reports to an optional listener and exposes its
 * View.
 */
package com.yy.mobile.plugin.fennero.ui.components.welnonia

import android.view.View

interface Mp4PlayerView2 {
    fun setOnPlayerListener(listener: IOnPlayerListener?)

    fun onStart(path: String)

    fun setIsNeedReuse(isNeedReuse: Boolean)

    fun setDisPlayModel(diplayMode: Int)

    /**
     * 获取播放view
     * */
    fun getMp4View(): View
}

package com.yy.mobile.plugin.fennero.ui.components.welnonia

import android.view.View

/**
 * onStart and onStop run per file, and onDestroy ends the player's lifecycle.
 */
interface EffectPlayer {
    /**
     * start to play effect
     */
    fun onStart(filePath: String)
    /**
     * stop play
     */
    fun onStop()
    /**
     * play in which model
     */
    fun setDisPlayModel(model:Int)

    fun getMp4View():View

    fun setIsNeedReuse(flag:Boolean)

    /**
     * set listener
     */
    fun setOnPlayerListener(listener:EffectPlayerListener?)

    /**
     * end lifecycle
     */
    fun onDestroy()
}

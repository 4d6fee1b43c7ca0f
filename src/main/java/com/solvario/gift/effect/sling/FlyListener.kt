/*
 * Callbacks that receive the animated ImageView when a flight starts, reaches its centre point and
 * ends.
 */
package com.solvario.gift.effect.sling

import android.widget.ImageView

interface FlyListener {

    /**
     * 开始飞行
     */
    fun onStart(view: ImageView)

    /**
     * 到达中心点
     */
    fun onCenter(view: ImageView)

    /**
     * 飞行结束
     */
    fun onEnd(view: ImageView)
}

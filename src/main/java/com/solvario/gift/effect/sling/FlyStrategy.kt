/*
 * Each implementation takes an entity, the ImageView to animate and a listener, for either single
 * or multiple dispatch.
 */
package com.solvario.gift.effect.sling

import android.widget.ImageView

interface FlyStrategy {
    /**
     * 单个飞行分发
     */
    fun onFlyToDisPatch(entity: SlingEntity,view: ImageView, listener: FlyListener)

    /**
     * 多个飞行分发
     */
    fun onMultipleFlyToDisPatch(entity: SlingEntity,view: ImageView, listener: FlyListener)
}

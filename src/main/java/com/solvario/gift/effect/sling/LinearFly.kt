/*
 * A straight-line FlyStrategy that logs each single, multiple or fly-to-centre request and then
 * forwards it to the plain entries on SLingFly. Its companion holds the strategy name, an 800 ms
 * duration, scale constants and two pixel sizes converted from 40 dp.
 */
package com.solvario.gift.effect.sling

import android.widget.ImageView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.DisplayHelper

/**
 * 直线飞行
 */
class LinearFly: FlyStrategy{

    companion object {
        /**
         *  飞行策略名称
         */
        const val flyName = "LinearFly"

        /**
         * 动画时长,单位ms
         */
        const val duration = 800L

        /**
         * 缩放参数, ratio = initialScale / scaleFactor
         */
        const val initialScale = 1.0f
        const val scaleFactor = 4.5f
        /**
         * Evaluated at compile time as 1.0 / 4.5 ≈ 0.222, so changing either scale constant
         * changes ratio with it.
         */
        const val ratio: Float = initialScale / scaleFactor

        /**
         * 直线飞行的礼物尺寸
         */
        val SLING_SIZE = DisplayHelper.getInstance().dpToPx(40f)
            get() {
                // Every read is logged; the pixel value was converted from dp once, at companion
                // initialisation.
                LogInjectManager.info("Inject_LinearFly\$Companion", arrayOf<Any?>("getSLING_SIZE"))
                return field
            }

        /**
         * 礼物尺寸
         */
        val IMAGE_SIZE = DisplayHelper.getInstance().dpToPx(40f)
            get() {
                LogInjectManager.info("Inject_LinearFly\$Companion", arrayOf<Any?>("getIMAGE_SIZE"))
                return field
            }
    }

    override fun onFlyToDisPatch(entity: SlingEntity,view: ImageView,listener: FlyListener) {
        LogInjectManager.info("Inject_LinearFly", arrayOf<Any?>("onFlyToDisPatch", entity, view, listener))
        SLingFly.onFlyToDisPatch(entity,view, listener)
    }

    override fun onMultipleFlyToDisPatch(entity: SlingEntity,view: ImageView,listener: FlyListener) {
        LogInjectManager.info("Inject_LinearFly", arrayOf<Any?>("onMultipleFlyToDisPatch", entity, view, listener))
        SLingFly.onMultipleFlyToDisPatch(entity,view, listener)
    }

    /**
     * 飞到中心点
     */
    fun onFlyToCenter(entity: SlingEntity,view: ImageView,listener: FlyListener){
        // onFlyToCenter is not declared in FlyStrategy, so callers need a LinearFly reference
        // rather than the interface to reach it.
        LogInjectManager.info("Inject_LinearFly", arrayOf<Any?>("onFlyToCenter", entity, view, listener))
        SLingFly.onFlyToCenter(entity,view, listener)
    }
}

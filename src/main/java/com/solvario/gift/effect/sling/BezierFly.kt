/*
 * Implements FlyStrategy for curved flight by logging each call through LogInjectManager and then
 * handing single or multiple dispatch to the matching Bezier entry on SLingFly. Its companion
 * holds the strategy name, a 2000 ms duration and two pixel sizes converted from 40 dp.
 */
package com.solvario.gift.effect.sling

import android.widget.ImageView
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.DisplayHelper

/**
 * 贝塞尔曲线飞行
 */
class BezierFly: FlyStrategy{

    companion object {
        /**
         *  飞行策略名称
         */
        const val flyName = "BezierFly"

        /**
         * 动画时长,单位ms
         */
        const val duration = 2000L

        /**
         * 贝塞尔飞行的礼物尺寸
         */
        val BEZIER_SLING_SIZE = DisplayHelper.getInstance().dpToPx(40f)
            get() {
                // Each read is logged before the stored pixel value is returned; the dp conversion
                // itself runs only once, when the companion is initialised.
                LogInjectManager.info("Inject_BezierFly\$Companion", arrayOf<Any?>("getBEZIER_SLING_SIZE"))
                return field
            }

        /**
         * 礼物尺寸
         */
        val IMAGE_SIZE: Int = DisplayHelper.getInstance().dpToPx(40f)
            get() {
                LogInjectManager.info("Inject_BezierFly\$Companion", arrayOf<Any?>("getIMAGE_SIZE"))
                return field
            }
    }

    override fun onFlyToDisPatch(entity: SlingEntity,view: ImageView,listener: FlyListener) {
        LogInjectManager.info("Inject_BezierFly", arrayOf<Any?>("onFlyToDisPatch", entity, view, listener))
        // Only the call is forwarded here; the curve and its timing are applied by SLingFly.
        SLingFly.onFlyToDisPatchWithBezier(entity,view, listener)
    }

    override fun onMultipleFlyToDisPatch(entity: SlingEntity,view: ImageView,listener: FlyListener) {
        LogInjectManager.info("Inject_BezierFly", arrayOf<Any?>("onMultipleFlyToDisPatch", entity, view, listener))
        SLingFly.onMultipleFlyToDisPatchWithBezier(entity,view, listener)
    }
}

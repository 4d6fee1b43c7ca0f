/*
 * Evaluates one point on a quadratic or cubic Bezier curve from a parameter t and its control
 * points, logging the call first and returning a new PointF each time.
 */
package com.solvario.gift.effect.sling

import android.graphics.PointF
import com.baidu.yy.mobile.pandora.base.LogInjectManager

object BezierUtil {
    /**
     * 二阶贝塞尔曲线
     */
    fun calculateBezierPointForQuadratic(
        t: Float,
        p0: PointF,
        p1: PointF,
        p2: PointF
    ): PointF {
        LogInjectManager.info("Inject_BezierUtil", arrayOf<Any?>("calculateBezierPointForQuadratic", t, p0, p1, p2))
        val point = PointF()
        val oneMinusT = 1 - t
        // The weights (1-t)², 2(1-t)t and t² sum to 1. For example, t=0.5 with x values 0, 100 and
        // 0 gives 0.25·0 + 0.5·100 + 0.25·0 = 50. t is not clamped, so values outside 0..1
        // extrapolate past the endpoints.
        point.x = oneMinusT * oneMinusT * p0.x + 2 * oneMinusT * t * p1.x + t * t * p2.x
        point.y = oneMinusT * oneMinusT * p0.y + 2 * oneMinusT * t * p1.y + t * t * p2.y
        return point
    }

    /**
     * 三阶贝塞尔曲线
     */
    fun calculateBezierPointForCubic(
        t: Float,
        p0: PointF,
        p1: PointF,
        p2: PointF,
        p3: PointF
    ): PointF {
        LogInjectManager.info("Inject_BezierUtil", arrayOf<Any?>("calculateBezierPointForCubic", t, p0, p1, p2, p3))
        val point = PointF()
        val oneMinusT = 1 - t
        // The cubic weights are (1-t)³, 3(1-t)²t, 3(1-t)t² and t³, so t=0 yields p0 and t=1 yields
        // p3.
        point.x =
            oneMinusT * oneMinusT * oneMinusT * p0.x + 3 * oneMinusT * oneMinusT * t * p1.x + 3 * oneMinusT * t * t * p2.x + t * t * t * p3.x
        point.y =
            oneMinusT * oneMinusT * oneMinusT * p0.y + 3 * oneMinusT * oneMinusT * t * p1.y + 3 * oneMinusT * t * t * p2.y + t * t * t * p3.y
        return point
    }
}

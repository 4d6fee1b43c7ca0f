/*
 * Builds an SVGA shake animation for one icon: a single Android Matrix is rotated step by step,
 * and after each step its affine values become a FrameEntity. The ten step frames are then
 * repeated as a block to roughly fill the requested frame count. calculateFrames picks that count
 * from an element count, and frameFPS sets the playback rate. createFrames calls createShapeList
 * once per step frame.
 */
package app.animation

import android.graphics.Matrix
import app.log.Log2
import app.svga.upload.IconInfo
import com.opensource.svgaplayer.proto.FrameEntity
import com.opensource.svgaplayer.proto.Layout
import com.opensource.svgaplayer.proto.ShapeEntity
import com.opensource.svgaplayer.proto.Transform

interface AnimationStrategy {
    fun calculateFrames(elements: Int): Int

    fun createShapeList(): MutableList<ShapeEntity>

    val frameFPS: Int

    fun createFrames(
        elementInfo: IconInfo,
        frameCount: Int
    ): MutableList<FrameEntity>
}

class ShakeAnimationStrategy : AnimationStrategy {
    private val name = "ShakeAnimationStrategy"
    private val steps = 10  // 模拟震动的步数
    private val amplitude = 12f  // 模拟震动的幅度
    private val minAngle = -amplitude
    private val maxAngle = amplitude
    private val totalDegrees = 4f * amplitude // 所有步数的总旋转角度
    override val frameFPS = 30
    override fun createFrames(
        elementInfo: IconInfo,
        frameCount: Int,
    ): MutableList<FrameEntity> {
        val result = mutableListOf<FrameEntity>()
        var stepFrames = mutableListOf<FrameEntity>()
        val matrix = Matrix()
        val width = elementInfo.bitmap.width
        val height = elementInfo.bitmap.height
        // With amplitude 12 and steps 10, this is 48 / 10 = 4.8 degrees per step.
        val frameDegress = totalDegrees / steps
        Log2.i(name, "frameDegress :$frameDegress")
        // 初始位置
        matrix.setTranslate(elementInfo.x, elementInfo.y)
        // The starting tilt of amplitude degrees pivots on the icon's top-left corner, while the
        // later step rotations pivot on its centre; width / 2 and height / 2 are integer
        // divisions.
        matrix.postRotate(amplitude, elementInfo.x, elementInfo.y)
        var direction = -1
        var currentAngle = 0F
        // 计算震动序列的重复次数
        val baseFrames = frameCount / steps
        repeat(steps) {
            currentAngle += direction * frameDegress
            // 确保角度在允许的范围内
            if (currentAngle <= minAngle || currentAngle >= maxAngle) {
                direction *= -1
            }
            // 震动方向
            matrix.postRotate(
                direction * frameDegress,
                elementInfo.x + width / 2,
                elementInfo.y + height / 2
            )
            // Android's getValues order is scaleX, skewX, transX, skewY, scaleY, transY. These are
            // reordered into the a, b, c, d, tx, ty order that Transform takes.
            val values = FloatArray(9)
            matrix.getValues(values)

            val transform = Transform(
                values[0], values[3], values[1],
                values[4], values[2], values[5],
            )
            val frame = FrameEntity(
                1F, Layout(
                    0F, 0F,
                    width.toFloat(), height.toFloat()
                ),
                transform, null,
                createShapeList()
            )
            stepFrames.add(frame)
        }
        // Each block adds the same FrameEntity objects again, not copies.
        repeat(baseFrames) {
            result.addAll(stepFrames)
        }
        return result
    }

    /**
     * Returns 120 frames for 30 to 59 elements and 150 for 60 to 100. Anything else, including
     * fewer than 10 or more than 100, gets 90. At 30 fps these are 3, 4 and 5 seconds.
     */
    override fun calculateFrames(elements: Int): Int {
        var frameSize = 3 * 30
        if (10 <= elements && 30 > elements) {
            frameSize = 3 * 30
        }
        if (30 <= elements && 60 > elements) {
            frameSize = 4 * 30
        }

        if (60 <= elements && 100 >= elements) {
            frameSize = 5 * 30
        }
        return frameSize
    }

    /**
     * A new empty list per frame, so frames carry no shapes of their own.
     */
    override fun createShapeList(): MutableList<ShapeEntity> {
        return mutableListOf<ShapeEntity>()
    }
}

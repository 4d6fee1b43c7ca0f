/*
 * Two builders differ only in how they give the layout: one passes a resource id as majiaLayoutR,
 * the other passes a URL as source. In both, heightScale becomes heightRatio.
 */
package app.room.layout

import spec.LayoutSpec
import spec.LayoutSpecImpl

/**
 * 创建宽度比例为 1 的 LayoutSpec，其余参数取默认值。
 */
object LayoutSpecFactory {

    fun createMajiaSpec(majiaRes: Int, heightScale: Float): LayoutSpec {
        return LayoutSpecImpl(
            widthRatio = 1f,
            heightRatio = heightScale,
            majiaLayoutR = majiaRes
        )
    }

    fun createUrlSpec(url: String, heightScale: Float): LayoutSpec {
        return LayoutSpecImpl(
            widthRatio = 1f,
            heightRatio = heightScale,
            source = url
        )
    }
}

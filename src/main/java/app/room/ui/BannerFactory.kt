/*
 * Builds ResourceSpec banners that differ only in their source, either a local resource id or an
 * image URL; both pass 1.0F as the first argument and forward heightFactor unchanged.
 */
package app.room.ui

import resource.ResourceSpec
import resource.ResourceSpecImpl

object BannerFactory {
 
    fun createResourceBanner(
        resId: Int,
        heightFactor: Float
    ): ResourceSpec {
        return ResourceSpecImpl(
            1.0F,
            heightFactor = heightFactor,
            resourceId = resId
        )
    }
    fun createUrlBanner(
        url: String,
        heightFactor: Float
    ): ResourceSpec {
        return ResourceSpecImpl(
            1.0F,
            heightFactor = heightFactor,
            imageUrl = url
        )
    }
}

package imageoverride

import android.graphics.Bitmap
import android.util.Size
import com.bumptech.glide.RequestBuilder

/**
 * Sets the size a gift effect's image is loaded at, from the size the effect gives it.
 */
interface ImageOverrideApi {
    fun handleImageOverrideSize(builder: RequestBuilder<Bitmap>, size: Size)
}

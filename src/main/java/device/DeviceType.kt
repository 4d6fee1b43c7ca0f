package device

import android.content.Context
import android.content.res.Configuration

/**
 * The kind of device: a pad is one whose screen is large or larger.
 */
object DeviceType {
    @JvmStatic
    fun isPad(context: Context): Boolean {
        val size = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}

package resource

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.yy.common.util.AppContextHolder

/** Loads drawables of the app's resources. */
object DrawableUtils {
    /** The drawable of the id, or null when there is no context or no such drawable. */
    @JvmStatic
    fun getDrawable(resId: Int): Drawable? {
        val context = AppContextHolder.getInstance().getAppContext() ?: return null
        return try {
            ContextCompat.getDrawable(context, resId)
        } catch (e: Exception) {
            null
        }
    }
}

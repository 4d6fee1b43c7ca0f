package image

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/**
 * Saves a bitmap as an image file: name under the directory dir, in the given format; answers the
 * file's path.
 */
object ImageSaver {
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, name: String, dir: String, format: Bitmap.CompressFormat): String {
        val folder = File(dir)
        if (!folder.exists()) folder.mkdirs()
        val file = File(folder, name)
        FileOutputStream(file).use { out ->
            bitmap.compress(format, 100, out)
            out.flush()
        }
        return file.absolutePath
    }
}

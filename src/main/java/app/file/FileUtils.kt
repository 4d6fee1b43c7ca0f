/*
 * Holds file helpers: image suffix constants, extension stripping, name-from-path, a direct-child
 * check, recursive deletion and saving a Bitmap to a folder. saveBitmap reuses the suffix
 * constants to decide whether a name already carries the right extension. hasDirectChildFile and
 * saveBitmap log failures through Log2 and return false or an empty string instead of throwing.
 */
package app.file

import android.graphics.Bitmap
import android.text.TextUtils
import app.log.Log2
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.min

object FileUtils {
    private val TAG = "FileUtils"
    // 文件格式
    private val PNG_SUFFIX = ".png"
    private val JPG_SUFFIX = ".jpg"
    private val WEBP_SUFFIX = ".webp"

    fun getJpgSuffix(): String {
        return JPG_SUFFIX
    }

    fun getPngSuffix(): String {
        return PNG_SUFFIX
    }

    fun getWebpSuffix(): String {
        return WEBP_SUFFIX
    }

    /**
     * Cuts at the last dot anywhere in the string: "a.b.png" gives "a.b", ".env" gives "" and
     * "name" comes back unchanged.
     */
    fun stripExtension(fname: String): String {
        fun clamp(x: Int, lo: Int, hi: Int): Int = max(lo, min(x, hi))
        fun lengthOf(s: String?): Int = s?.length ?: 0
        fun substringUpTo(n: Int, s: String): String = s.substring(
                0, clamp(n, 0, lengthOf(s))
        )

        // 去掉最后一个 "." 及其之后的部分
        val i = if (fname.isEmpty()) -1 else fname.lastIndexOf(".")
        return if (i == -1) fname else substringUpTo(i, fname)
    }

    //从路径得到文件名
    fun getFileName(filePath: String): String {
        // With no separator lastIndexOf gives -1, so +1 keeps the whole string; "/a/b.png" gives
        // "b.png" and a trailing separator gives "".
        return filePath.substring(filePath.lastIndexOf(File.separator) + 1)
    }

    //direct child
    fun hasDirectChildFile(dirPath: String, fileName: String): Boolean {
        try {
            val f = File(dirPath)
            if (!f.exists() || !f.isDirectory) return false

            val files = f.listFiles()
            // listFiles gives null on an I/O error, so a null result and an empty folder both
            // answer false.
            if (files == null || files.isEmpty()) return false // 空文件夹视为不存在

            return files.any { it.name == fileName }
        } catch (e: Throwable) {
            Log2.e("TAG", "[hasDirectChildSuffixFile] throwable=$e")
        }
        return false
    }

    @Suppress("UNCHECKED_CAST")
    fun <E> Array<E>?.nullToEmptyArray(): Array<E> = this ?: arrayOfNulls<Any>(0) as Array<E>

    /**
     * Deletes children depth-first before the folder itself, since File.delete cannot remove a
     * non-empty directory; delete results are ignored, so callers get no failure signal.
     */
    fun deleteRecursively(f: File) {
        if (f.exists()) {
            if (f.isDirectory) {
                f.listFiles().nullToEmptyArray().forEach { deleteRecursively(it) }
                f.delete()
            } else {
                f.delete()
            }
        }
    }

    fun deletePath(fname: String) {
        deleteRecursively(File(fname))
    }

    /**
     * save bitmap to the [parentPath]
     *
     * @param name name of bitmap
     * @param parentPath folder path
     */
    fun saveBitmap(
        bitmap: Bitmap?, name: String, parentPath: String, format: Bitmap.CompressFormat?
    ): String {
        var format = format
        if (format == null) {
            format = Bitmap.CompressFormat.JPEG
        }
        val bitmapName: String
        // Takes the last dot through the end, e.g. "pic.jpg" gives ".jpg" and "pic" gives "".
        val subfixName =
            if (!TextUtils.isEmpty(name) && name.lastIndexOf(".") != -1) {
                name.substring(name.lastIndexOf("."), name.length)
            } else {
                ""
            }
        // 名字为空时不追加后缀
        if (TextUtils.isEmpty(name)) {
            bitmapName = name
        } else when (format) {
            Bitmap.CompressFormat.JPEG -> bitmapName = if (JPG_SUFFIX == subfixName) {
                name
            } else {
                "$name$JPG_SUFFIX"
            }

            Bitmap.CompressFormat.PNG -> bitmapName = if (PNG_SUFFIX == subfixName) {
                name
            } else {
                "$name$PNG_SUFFIX"
            }

            Bitmap.CompressFormat.WEBP ->
                bitmapName = if (WEBP_SUFFIX == subfixName) {
                name
            } else {
                "$name$WEBP_SUFFIX"
            }

            else -> bitmapName = name
        }
        Log2.d(TAG, "[saveImg] parentPath:$parentPath")
        var absolutePath = ""
        if (bitmap == null || bitmap.isRecycled || TextUtils.isEmpty(parentPath)) {
            Log2.e(TAG, "[saveImg] wrong params, parentPath: $parentPath")
            return absolutePath
        }
        var file: File? = null
        try {
            file = File(parentPath)
            if (!file.exists()) {
                file.mkdirs()
            }
            val imageFile = File(file, bitmapName)
            if (imageFile.exists()) {
                imageFile.delete()
            }
            // Quality 80 applies to lossy formats, and PNG ignores it. The return inside use exits
            // saveBitmap with "" after the stream is closed.
            FileOutputStream(imageFile).use { fos ->
                if (!bitmap.compress(format, 80, fos)) {
                    Log2.e(TAG, "[saveImg] compress failed")
                    return absolutePath
                }
                fos.flush()
            }
            // Set only after a successful compress, so any exception caught below also leaves the
            // result "".
            absolutePath = imageFile.absolutePath
            Log2.d(TAG, "[saveImg] path:$absolutePath")
        } catch (e: Exception) {
            Log2.e(TAG, "save error", e)
        }
        return absolutePath
    }

}

/*
 * Carries the request code, result code and nullable Intent from an onActivityResult callback as
 * read-only values.
 */
package channel.args

import android.content.Intent

/**
 * activity onActivityResult回调
 */
class ActivityResultArgs(
    private val requestCode: Int,
    private val resultCode: Int,
    private val data: Intent?
) {
    fun getData(): Intent? {
        return data
    }

    fun getRequestCode(): Int {
        return requestCode
    }

    fun getResultCode(): Int {
        return resultCode
    }
}

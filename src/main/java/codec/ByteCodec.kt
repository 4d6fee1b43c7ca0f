package codec

import android.util.Base64

/**
 * The bytes a broadcast carries in a JSON string field, Base64 encoded.
 */
object ByteCodec {
    @JvmStatic
    fun toByteArray(data: String): ByteArray = Base64.decode(data, Base64.DEFAULT)
}

package codec

/**
 * Decodes a broadcast's payload field into the bytes it carries (see ByteCodec).
 */
object PayloadDecoder {
    @JvmStatic
    fun decode(payload: String): ByteArray = ByteCodec.toByteArray(payload)
}

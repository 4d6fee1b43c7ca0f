package upload

/**
 * The answer of an upload to the file store: the result code (0 for success) and the stored
 * file's URL.
 */
class Bs2Response(val code: Int, val response: String) {

    /** The result code, under the name some callers read it by. */
    val result: Int get() = code

    override fun toString(): String = "Bs2Response(code=$code, response=$response)"
}

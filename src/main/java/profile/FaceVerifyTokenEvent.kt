package profile

/** The result of a face verification that the user went through. */
class FaceVerifyTokenEvent(val bean: FaceVerifyResult?) {

    /** Whether the verification passed, and the result it came with. */
    class FaceVerifyResult(val pass: Boolean, val result: ResultCode?) {
        override fun toString(): String = "FaceVerifyResult(pass=$pass, code=${result?.code})"
    }

    class ResultCode(val code: Long, val message: String? = null)
}

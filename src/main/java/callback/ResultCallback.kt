package callback

/**
 * The answer to a channel SDK request: the result on success, the error code and its text on failure.
 */
interface ResultCallback<T> {
    fun onSuccess(result: T) {}

    fun onFailure(errorCode: Int, desc: String?) {}
}

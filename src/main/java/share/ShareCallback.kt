package share

/**
 * The share panel's callback: told when a platform is clicked (the share goes on once the
 * handler calls back) and when sharing to a platform completed. Handed to a [ShareHandlerBase] it
 * is also the share's continuation.
 */
abstract class ShareCallback : ShareResultCallback {

    open fun onShareClick(platform: String, callback: ShareResultCallback) {
        callback.onNext()
    }

    open fun onComplete(platform: SharePlatform) {
    }

    override fun onNext() {
    }

    override fun onReject(reason: String) {
    }
}

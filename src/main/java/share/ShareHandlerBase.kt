package share

/** Decides, before a share to a platform goes on, whether it may ([prepareShare]), and hears when it completed. */
abstract class ShareHandlerBase {

    abstract fun prepareShare(platform: String, callback: ShareCallback)

    open fun onComplete(platform: SharePlatform) {
    }
}

package share

/** Lets a share go on ([onNext]) or stops it with a reason ([onReject]). */
interface ShareResultCallback {
    fun onNext()

    fun onReject(reason: String)
}

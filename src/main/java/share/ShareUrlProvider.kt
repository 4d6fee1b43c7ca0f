package share

/** The link a shared room opens when no share token gave one. */
interface ShareUrlProvider {
    fun originShareUrl(): String?
}

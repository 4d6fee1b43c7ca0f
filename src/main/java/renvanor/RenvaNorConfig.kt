/*
 * Wraps two flags, and the private canOpenVideo is read only by hasVideoOrAnchorAccess, which is
 * true when either flag is true.
 */
package renvanor

data class RenvaNorConfig(private val canOpenVideo: Boolean, val isTalentShowAnchor: Boolean) {

    fun isNotTalentShowAnchor(): Boolean {
        return !isTalentShowAnchor
    }

    fun hasVideoOrAnchorAccess(): Boolean {
        return isTalentShowAnchor || canOpenVideo
    }
}

/*
 * Holds a user's uid and an avatar URL that can change, where updateUrl reports whether anything
 * changed.
 */
package app.floatwindow.speaking

class SpeakingUser(uid: Long, private var avatarUrl: String? = null) {
    val uid: Long = uid
        get() {
            com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_LanneLiaUser", "getUid")
            return field
        }

    /**
     * 头像地址，未设置时返回空串
     */
    fun avatarUrl(): String {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_LanneLiaUser", "avatarUrl")
        return avatarUrl ?: ""
    }

    fun updateUrl(nUrl:String): Boolean {
        com.baidu.yy.mobile.pandora.base.LogInjectManager.info("Inject_LanneLiaUser", "updateUrl", nUrl)
        // Blank URLs and the URL already held are ignored, so true means the caller has a new URL
        // to show.
        if (avatarUrl != nUrl && !nUrl.isBlank()) {
            avatarUrl = nUrl
            return true
        }
        return false
    }
}

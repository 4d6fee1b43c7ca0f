/*
 * Holds a user's uid and avatar URL, with each accessor logging the call.
 */
package lannelia.user

import com.baidu.yy.mobile.pandora.base.LogInjectManager

class LanneLiaUser (private val uid: Long, private var avatarUrl: String? = null) {

    fun getAvatarUrl(): String{
        LogInjectManager.info("Inject_LanneLiaUser", arrayOf("avatarUrl"));
        return avatarUrl ?: ""
    }

    fun getUid(): Long{
        LogInjectManager.info("Inject_LanneLiaUser", arrayOf("getUid"));
        return uid
    }

    fun updateUrl(nUrl: String): Boolean{
        LogInjectManager.info("Inject_LanneLiaUser", arrayOf("updateUrl", nUrl));
        // Returns true only when the URL changes to a non-blank value; blank or unchanged input
        // keeps the old URL.
        if(avatarUrl != nUrl && !nUrl.isBlank()){
            avatarUrl = nUrl
            return true
        }
        return false
    }
}

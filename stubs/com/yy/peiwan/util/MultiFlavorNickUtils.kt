// Stand-in for the host app's nickname helper (com.yy.peiwan.util.MultiFlavorNickUtils). A nickExt is
// JSON of the form {"hosts": {hostKey: zone}, "users": {uid: {zone: {"nick": ...}}}}; the nick shown
// is the user's nick for the host's zone, else the plain nick.
package com.yy.peiwan.util

import org.json.JSONObject

object MultiFlavorNickUtils {

    @JvmStatic
    @JvmOverloads
    fun getNickExtWithUid(uid: String?, nickExt: String?, nick: String?, hostKey: String? = null): String {
        val fallback = nick ?: ""
        if (uid.isNullOrEmpty() || nickExt.isNullOrEmpty()) return fallback
        return try {
            val ext = JSONObject(nickExt)
            val hosts = ext.optJSONObject("hosts")
            val zones = ext.optJSONObject("users")?.optJSONObject(uid) ?: return fallback
            val zone = when {
                hosts == null -> zones.keys().asSequence().firstOrNull()
                !hostKey.isNullOrEmpty() && hosts.has(hostKey) -> hosts.optString(hostKey)
                else -> hosts.keys().asSequence().firstOrNull()?.let { hosts.optString(it) }
            } ?: return fallback
            zones.optJSONObject(zone)?.optString("nick")?.takeIf { it.isNotEmpty() } ?: fallback
        } catch (e: org.json.JSONException) {
            fallback
        }
    }
}

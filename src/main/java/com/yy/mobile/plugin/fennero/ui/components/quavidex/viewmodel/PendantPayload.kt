package com.yy.mobile.plugin.fennero.ui.components.quavidex.viewmodel

import org.json.JSONObject

/**
 * Only payload is mutable; pendantId and uid default to 0 when not given.
 */
data class PendantPayload constructor(val pendantId: Long = 0, var payload: String, val uid: Long? = 0) {
    // Serialized as a JSON object rather than the default data class form.
    override fun toString(): String {
        val json = JSONObject()
        json.put("pendantId", pendantId)
        json.put("payload", payload)
        json.put("uid", uid)
        return json.toString()
    }
}

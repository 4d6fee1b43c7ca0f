/*
 * Declares operations that switch, look up and restore app or scene ids per template id.
 */
package com.yy.mobile.plugin.fennero.core.room.other

interface AppIdSwitcher2 {
    fun switchAppId(templateId: String)
    fun switchSceneId(templateId: String)
    fun getAppId(templateId: String): Int
    fun restoreAppId()


    fun isSocialAppId(): Boolean
}

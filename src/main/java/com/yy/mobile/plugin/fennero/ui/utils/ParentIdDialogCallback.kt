/*
 * Callback contract taking a confirmed family id and name, plus cancel and exit.
 */
package com.yy.mobile.plugin.fennero.ui.utils

interface ParentIdDialogCallback {
    fun confirm(familyId: Long, familyName: String): Boolean

    fun cancel()

    fun onExit()
}

/*
 * Opens the room-notice editing page as a web dialog, building its URL query from the current room
 * id and a voice flag. The Boolean overload also adds prohibitEditNotice as "1" or "0".
 */
package com.yy.mobile.plugin.fennero.ui.components.edit.fragment.elvodex

import ServiceLocator2.ServiceLocator

import androidx.fragment.app.FragmentManager

import app.channel.room.RoomController
import com.yy.dreamer.webview.WebDialogHelper as ToastUtil
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.web.AstroTable

fun toEditSignalChannelNoticeWeb(tag: String, manager: FragmentManager) {
    val params = mutableMapOf<String, String>()
    fixParms(params)
    ToastUtil.showWebDialog(AstroTable.RoomNoticeEdit.getUrl(params), 2, 1.0f, 0.3f)
}

fun toEditSignalChannelNoticeWeb(prohibitEditNotice: Boolean) {
    val params = mutableMapOf<String, String>()
    fixParms(params)
    params["prohibitEditNotice"] = if (prohibitEditNotice) "1" else "0"

    ToastUtil.showWebDialog(AstroTable.RoomNoticeEdit.getUrl(params), 2, 1.0f, 0.3f)
}

private fun fixParms(params: MutableMap<String, String>) {
    // When RoomController cannot be obtained, roomId is written as "0"; otherwise the id goes
    // through toInt before being turned into a string.
    params["roomId"] = (ServiceLocator.getService(RoomController::class.java)?.getRoomId()?.toInt() ?: 0).toString()
    // voice is "1" when the template manager reports any one of isZensaTra, isKtvRoom or
    // isMiniGameRoom, and "0" otherwise.
    params["voice"] =
        if (ServiceLocator.getService(ITemplateManager::class.java).isZensaTra() ||
            ServiceLocator.getService(ITemplateManager::class.java).isKtvRoom() ||
            ServiceLocator.getService(ITemplateManager::class.java).isMiniGameRoom()
        ) "1" else "0"
}

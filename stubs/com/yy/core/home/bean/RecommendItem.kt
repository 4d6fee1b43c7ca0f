// Stand-in for the home core's RecommendItem (com.yy.core.home.bean): a recommended room as the
// lists and the room slider show it. Built either from the recommend names (sid, ssid, title,
// icon ...) or from the follow-list names (subChannel, topChannel, nickName, iconUrl ...).
package com.yy.core.home.bean

class RecommendItem(
    var sid: Long = 0L,
    var ssid: Long = 0L,
    var title: String = "",
    var icon: String = "",
    var userId: Long = 0L,
    var popularity: Int = 0,
    var templateId: Int? = null,
    var roomType: Int = 0,
    var liveSceneInfo: String = "",
    var attributesStatus: Int = 0,
) {
    constructor(
        subChannel: Long,
        topChannel: Long,
        nickName: String,
        iconUrl: String,
        uid: Long,
        popularity: Int,
        videoTemplate: Int?,
        roomType: Int,
        attributesStatus: Int,
    ) : this(subChannel, topChannel, nickName, iconUrl, uid, popularity, videoTemplate, roomType, "", attributesStatus)

    val uid: Long get() = userId
    val cover: String get() = icon
    val nick: String get() = title
    val nickName: String get() = title
    val avatar: String get() = icon
    var background: String = ""
    /** How the room was entered from its list (the enter report's type; 0 when unknown). */
    var enterType: Int = 0
    var gameType: Int? = null
    var roomClass: Int? = null
    var subRoomClass: Int? = null
    var layoutConfig: String? = null
    /** The side bar's attribute badge: its default icon and the status icon that replaces it when set. */
    var attributeIcon: String = ""
    var sideAttributesStatus: String = ""
    /** How many are in the room (the side bar's play count). */
    var psu: Int = 0

    override fun toString(): String =
        "RecommendItem(sid=$sid, ssid=$ssid, title='$title', userId=$userId, templateId=$templateId, roomType=$roomType)"
}

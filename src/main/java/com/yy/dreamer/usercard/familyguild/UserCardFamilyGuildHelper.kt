/*
 * Turns a room's chat-room and dating flags into a scene, builds query params from a uid plus
 * optional sid/ssid in an extras map, and maps a channel user-info response to a tip for that
 * scene. resolveScene's result feeds both isFamilyScene and buildTip. buildTip shows a family name
 * only in CHATROOM and a guild id only in DATING; every other case gets EMPTY.
 */
package com.yy.dreamer.usercard.familyguild

import com.yy.dreamer.usercard.familyguild.UserCardFamilyGuildDisplay as FamilyGuildDisplay

object UserCardFamilyGuildHelper {

    fun resolveScene(
        isChatRoom: Boolean?,
        isLoveRoom: Boolean?
    ): UserCardFamilyGuildScene {
        // If either flag is unknown the scene is UNKNOWN, which buildTip turns into no tip.
        if (isChatRoom == null || isLoveRoom == null) {
            return UserCardFamilyGuildScene.UNKNOWN
        }
        // Chat room wins when both flags are set, so (true, true) gives CHATROOM.
        return when {
            isChatRoom -> UserCardFamilyGuildScene.CHATROOM
            isLoveRoom -> UserCardFamilyGuildScene.DATING
            else -> UserCardFamilyGuildScene.BASIC
        }
    }

    fun isFamilyScene(scene: UserCardFamilyGuildScene): Boolean {
        return scene == UserCardFamilyGuildScene.CHATROOM ||
            scene == UserCardFamilyGuildScene.DATING
    }

    fun createQueryParams(
        uid: Long,
        extra: Map<String, Any>?
    ): UserCardFamilyGuildQueryParams? {
        // A uid that is not positive means no query, so uid 0 returns null.
        if (uid <= 0L) {
            return null
        }
        // sid or ssid become null when the key is missing or the value is not a Long, so a boxed
        // Int yields null too.
        return UserCardFamilyGuildQueryParams(
            uid = uid,
            sid = extra?.get("key_user_sid") as? Long,
            ssid = extra?.get("key_user_ssid") as? Long
        )
    }

    fun buildTip(
        scene: UserCardFamilyGuildScene,
        resp: ChannelUserInfoResp?
    ): FamilyGuildDisplay {
        // A missing response, missing data or any non-zero result code all give EMPTY.
        if (resp == null || resp.result != 0) {
            return FamilyGuildDisplay.EMPTY
        }
        val data = resp.data ?: return FamilyGuildDisplay.EMPTY
        return when (scene) {
            UserCardFamilyGuildScene.CHATROOM -> {
                // A whitespace-only name trims to empty and shows nothing.
                val familyName = data.familyName?.trim().orEmpty()
                if (familyName.isNotEmpty()) {
                    FamilyGuildDisplay(true, "家族：$familyName")
                } else {
                    FamilyGuildDisplay.EMPTY
                }
            }
            UserCardFamilyGuildScene.DATING -> {
                // Only a positive guild id is shown; 0 or a negative id gives EMPTY.
                if (data.datingAsid > 0L) {
                    FamilyGuildDisplay(true, "公会：" + data.datingAsid)
                } else {
                    FamilyGuildDisplay.EMPTY
                }
            }
            UserCardFamilyGuildScene.BASIC,
            UserCardFamilyGuildScene.UNKNOWN -> FamilyGuildDisplay.EMPTY
        }
    }
}

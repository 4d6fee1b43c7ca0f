/*
 * Mutable holder of a message sender's display extras: nick and extended nick, avatar, role, sex,
 * growth and noble levels with their logos, medal icons, a medal list and a color nick. copy
 * overwrites one instance in place from another, getSenderNick chooses which nick to show, and
 * toString prints every field. @Keep keeps the class and its field names from being stripped or
 * renamed by code shrinking.
 */
package com.yy.mobile.plugin.fennero.core.entity

import androidx.annotation.Keep
import com.yy.mobile.dreamer.entity.ColorNick
import com.yy.mobile.dreamer.medalconfig.bean.UserMedal
import com.yy.peiwan.util.MultiFlavorNickUtils

@Keep
class UserExpandInfo {
    /**
     * Starts as null, while most string fields below start as an empty string; check for both when
     * reading.
     */
    var draraTecIconLong: String? = null
    var colorNick: ColorNick? = null

    /**
     * 荣耀等级
     */
    var honorGradeLevel: Int = 0
    var sendAvatar: String? = null
    var sendGrowthLevel: Int = 0
    var sendNobleId: Int = 0
    var sendRole: Int = 0
    var sendRoleV1: Int = 0
    var sendSex: Int = 0
    var sendShareLogo: String? = null

    var useNewMedal: Int = 0
    var userMedal: List<UserMedal>? = null

    /**
     * 我的成长徽章 ""或者url
     */
    var sendGrowthLogo: String? = ""

    /**
     * 贵族徽章 ""或者url
     */
    var sendNobleLogo: String? = ""

    /**
     * 发送昵称
     */
    var sendNick: String = ""

    /**
     * 发送用户的扩展昵称
     */
    var sendNickExt: String = ""


    var honorGradeIconLong: String? = ""
    var voiceNickMedal: String? = ""
    var loveNickMedal: String? = ""
    var roomRoleMedal: String? = ""


    var draraTecIconLongDynamic: String? = ""

    /**
     * 荣耀跑步状态
     */
    var honorGradeIconLongDynamic: String? = ""

    var lorbeRelIconKey: String? = ""

    /**
     * Overwrites all 23 declared fields of this object with those of obj. userMedal and colorNick
     * are assigned by reference, so both objects then share the same list and ColorNick. A field
     * added to the class must also be added here, or copy leaves its old value in place.
     */
    fun copy(obj: UserExpandInfo) {
        this.sendNick = obj.sendNick
        this.sendNickExt = obj.sendNickExt
        this.sendAvatar = obj.sendAvatar
        this.sendGrowthLogo = obj.sendGrowthLogo
        this.sendNobleId = obj.sendNobleId
        this.sendRole = obj.sendRole
        this.sendSex = obj.sendSex
        this.sendGrowthLevel = obj.sendGrowthLevel
        this.sendNobleLogo = obj.sendNobleLogo
        this.sendRoleV1 = obj.sendRoleV1
        this.sendShareLogo = obj.sendShareLogo
        this.draraTecIconLong = obj.draraTecIconLong
        this.honorGradeLevel = obj.honorGradeLevel
        this.honorGradeIconLong = obj.honorGradeIconLong
        this.voiceNickMedal = obj.voiceNickMedal
        this.loveNickMedal = obj.loveNickMedal
        this.roomRoleMedal = obj.roomRoleMedal
        this.draraTecIconLongDynamic = obj.draraTecIconLongDynamic
        this.honorGradeIconLongDynamic = obj.honorGradeIconLongDynamic
        this.lorbeRelIconKey = obj.lorbeRelIconKey
        this.useNewMedal = obj.useNewMedal
        this.userMedal = obj.userMedal
        this.colorNick = obj.colorNick
    }

    /**
     * Uses the extended nick only when sendNickExt has non-whitespace content, passing uid as a
     * string with both nicks to MultiFlavorNickUtils. An empty or whitespace-only sendNickExt such
     * as " " falls back to plain sendNick.
     */
    fun getSenderNick(uid: Long): String {
        return if (sendNickExt.isNotBlank()) {
            MultiFlavorNickUtils.getNickExtWithUid(uid.toString(), sendNickExt, sendNick)
        } else {
            sendNick
        }
    }

    /**
     * Prints every field. The two nicks are wrapped in single quotes, so an empty nick shows as
     * ''.
     */
    override fun toString(): String {
        return "UserExpandInfo(sendGrowthLevel=" +
                "$sendGrowthLevel, sendGrowthLogo=$sendGrowthLogo, sendNobleId=$sendNobleId, sendNobleLogo=$sendNobleLogo, " +
                "sendRole=$sendRole, sendRoleV1=$sendRoleV1, sendSex=$sendSex, sendAvatar=$sendAvatar, sendNick='$sendNick', sendNickExt='$sendNickExt', " +
                "sendShareLogo=$sendShareLogo, " +
                "draraTecIconLong=$draraTecIconLong, honorGradeLevel=$honorGradeLevel, " +
                "honorGradeIconLong=$honorGradeIconLong, voiceNickMedal=$voiceNickMedal, loveNickMedal=$loveNickMedal, roomRoleMedal=$roomRoleMedal, " +
                "draraTecIconLongDynamic=$draraTecIconLongDynamic, honorGradeIconLongDynamic=$honorGradeIconLongDynamic, lorbeRelIconKey=$lorbeRelIconKey, " +
                "useNewMedal=$useNewMedal, userMedal=$userMedal, colorNick=$colorNick" +
                ")"
    }

}

/*
 * Holds one user's entry record as an immutable value, with a hand-written string form for
 * logging; equality, hashing and copy are still the generated data-class ones.
 */
package app.banner

import com.yy.mobile.plugin.fennero.ui.data.EnterShowData

/**
 * Every property except the three honorGrade ones has a default, so callers must always pass those
 * three, usually by name.
 */
data class UserEnterInfo2(
    val uid: Long = 0,
    val nick: String = "",
    val avatar: String? = "",
    val gender: Int? = 0,
    val topSid: Long? = 0,
    val subSid: Long? = 0,
    val yyno: Long? = 0,
    val role: Int? = 0,
    val growthLevel: Int? = 0,
    val growthTag: String? = "",
    val nobleMsg: UserNobleInfo2? = null,
    val mountMsg: MountMsg? = null,
    val enterBannerMsg: EnterBannerMsg? = null,
    val enterBannerText: String? = null,
    val expand: Map<String, UserExpandInfo2>? = null,
    val newData: EnterShowData? = null,
    val honorGradeLevel: Int,
    val honorGradeIconLong: String?,
    val honorGradeIcon: String?,

    ) {

    /**
     * Lists all nineteen constructor properties in declaration order, and nested objects print
     * through their own toString.
     */
    override fun toString(): String =
        "UserEnterInfo(uid=$uid, nick=$nick, avatar=$avatar, gender=$gender, topSid=$topSid, subSid=$subSid, " +
            "yyno=$yyno, role=$role, growthLevel=$growthLevel, growthTag=$growthTag, nobleMsg=$nobleMsg, " +
            "mountMsg=$mountMsg, enterBannerMsg=$enterBannerMsg, enterBannerText=$enterBannerText, " +
            "expand=$expand, newData=$newData, honorGradeLevel=$honorGradeLevel, " +
            "honorGradeIconLong=$honorGradeIconLong, honorGradeIcon=$honorGradeIcon)"
}

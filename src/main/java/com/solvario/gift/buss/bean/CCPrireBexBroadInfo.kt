/*
 * A plain mutable holder for a broadcast about a gift, with its sender, receiver, count, combo
 * info and display text. @Keep stops code shrinking from removing or renaming the class, which
 * keeps its property names usable when it is filled by name.
 */
package com.solvario.gift.buss.bean

import androidx.annotation.Keep
import tv.athena.gift.core.giftapi.bean.GiftInfo

@Keep
class CCPrireBexBroadInfo {
    /**
     * Each custom getter and setter in this class reads or writes its backing field unchanged, so
     * every property behaves like a plain field.
     */
    var count: Int = 0
        get() {
            return field
        }
        set(value) {
            field = value
        }
    var expend: String? = null
        get() {
            return field
        }
        set(value) {
            field = value
        }
    var giftComboInfo: CCSendGiftExpand.ComboInfo? = null
        get() {
            return field
        }
        set(value) {
            field = value
        }
    var giftInfo: GiftInfo? = null
        get() {
            return field
        }
        set(value) {
            field = value
        }
    var logoIndex: Int = 0
        get() {
            return field
        }
        set(value) {
            field = value
        }
    var propsId: Int = 0
        get() {
            return field
        }
        set(value) {
            field = value
        }
    var recvernickname: String? = null
        get() {
            return field
        }
        set(value) {
            field = value
        }
    var recveruid: Long = 0
        get() {
            return field
        }
        set(value) {
            field = value
        }
    var sendernickname: String? = null
        get() {
            return field
        }
        set(value) {
            field = value
        }
    var senderuid: Long = 0
        get() {
            return field
        }
        set(value) {
            field = value
        }
    var usedChannel: Int = 0
        get() {
            return field
        }
        set(value) {
            field = value
        }

    /**
     * The audited nick, audited avatar and display text default to empty strings rather than null.
     * Callers can therefore check them with isEmpty without a null check.
     */
    var nickAudited: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }

    var avatarAudited: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }


    var displayTextV2: String = ""
        get() {
            return field
        }
        set(value) {
            field = value
        }

    // 是否是该接收礼物的对象被封禁，logoIndex==-1 的情况即为接收者被封
    fun isTargetUserAudited(): Boolean {
        // Only a logoIndex of exactly -1 returns true. The default 0 and any other value, negative
        // ones included, return false.
        return logoIndex == -1
    }
}

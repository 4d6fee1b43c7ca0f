/*
 * Holds one wallet snapshot: the room type, a map from currency type to balance, the main and
 * secondary consumption wallets, and a flag that closes the secondary one. Every public property
 * reads or writes a private backing field and logs the access through LogInjectManager first, so
 * each get or set leaves a log entry. Only mainConsumeMode is read-only and fixed at construction;
 * the other properties can be replaced later. With no arguments the main wallet is YYCoin, the
 * secondary is PurpleGem, and the secondary is not closed.
 */
package com.solvario.giftlib.core.recharge

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.giftlib.core.bean.WalletType.CurrentType
import com.duowan.mobile.dispatcher.model.RoomType

class GiftWalletBalance(
    roomBizType: RoomType? = null,
    currency: MutableMap<CurrentType, Double> = mutableMapOf(),
    mainConsumeMode: CurrentType = CurrentType.YYCoin,//主消耗钱包
    secondaryConsumeMode: CurrentType = CurrentType.PurpleGem,//次消耗钱包
    closeSecondaryConsumeMode: Boolean = false//关闭次消耗钱包
) {
    private var roomBizTypeValue: RoomType? = roomBizType
    /**
     * The map given to the constructor is stored by reference, and the currency getter returns
     * that same mutable map, so a caller who edits it changes this snapshot; the default
     * expression builds a new empty map for each instance.
     */
    private var currencyValue: MutableMap<CurrentType, Double> = currency
    private val mainConsumeModeValue: CurrentType = mainConsumeMode
    private var secondaryConsumeModeValue: CurrentType = secondaryConsumeMode
    private var closeSecondaryConsumeModeValue: Boolean = closeSecondaryConsumeMode

    var roomBizType: RoomType?
        get() {
            LogInjectManager.info("Inject_GiftWalletBalance", arrayOf<Any>("getRoomBizType"))
            return roomBizTypeValue
        }
        set(value) {
            LogInjectManager.info("Inject_GiftWalletBalance", arrayOf<Any?>("setRoomBizType", value))
            roomBizTypeValue = value
        }

    var currency: MutableMap<CurrentType, Double>
        get() {
            LogInjectManager.info("Inject_GiftWalletBalance", arrayOf<Any>("getCurrency"))
            return currencyValue
        }
        set(value) {
            LogInjectManager.info("Inject_GiftWalletBalance", arrayOf<Any>("setCurrency", value))
            currencyValue = value
        }

    val mainConsumeMode: CurrentType
        get() {
            LogInjectManager.info("Inject_GiftWalletBalance", arrayOf<Any>("getMainConsumeMode"))
            return mainConsumeModeValue
        }

    var secondaryConsumeMode: CurrentType
        get() {
            LogInjectManager.info("Inject_GiftWalletBalance", arrayOf<Any>("getSecondaryConsumeMode"))
            return secondaryConsumeModeValue
        }
        set(value) {
            LogInjectManager.info("Inject_GiftWalletBalance", arrayOf<Any>("setSecondaryConsumeMode", value))
            secondaryConsumeModeValue = value
        }

    var closeSecondaryConsumeMode: Boolean
        get() {
            LogInjectManager.info("Inject_GiftWalletBalance", arrayOf<Any>("getCloseSecondaryConsumeMode"))
            return closeSecondaryConsumeModeValue
        }
        set(value) {
            LogInjectManager.info("Inject_GiftWalletBalance", arrayOf<Any>("setCloseSecondaryConsumeMode", value))
            closeSecondaryConsumeModeValue = value
        }

    /**
     * Reads the backing fields rather than the properties, so printing the object adds no accessor
     * log entries.
     */
    override fun toString(): String {
        return "GiftWalletBalance(roomBizType=$roomBizTypeValue, currency=$currencyValue, mainConsumeMode=$mainConsumeModeValue" +
                ", secondaryConsumeMode=$secondaryConsumeModeValue, closeSecondaryConsumeMode=$closeSecondaryConsumeModeValue)"
    }
}

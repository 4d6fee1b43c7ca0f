/*
 * Holds the result of a currency query: two currencies, each as a Long count and a String balance,
 * plus one optional nullable String. It works like a hand-written data class, with componentN for
 * destructuring in constructor order, copy with per-field defaults, and value-based equals,
 * hashCode and toString. Every accessor and copy logs through LogInjectManager, while equals,
 * hashCode and toString do not. All fields are val, so an instance keeps its values after
 * construction.
 */
package app.channel.event2

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * familyAndJinZuan defaults to an empty string, not null, so an instance built without it is not
 * equal to one given null explicitly.
 */
class ChannelGiftQueryCurrencyEventArgs(
    private val yBCountValue: Long,
    private val yBBalanceValue: String,
    private val jinZuanCountValue: Long,
    private val jinZuanBalanceValue: String,
    private val familyAndJinZuanValue: String? = ""
) {

    operator fun component1(): Long {
        LogInjectManager.info("Inject_ChannelGiftQueryCurrencyEventArgs", "component1")
        return yBCountValue
    }

    operator fun component2(): String {
        LogInjectManager.info("Inject_ChannelGiftQueryCurrencyEventArgs", "component2")
        return yBBalanceValue
    }

    operator fun component3(): Long {
        LogInjectManager.info("Inject_ChannelGiftQueryCurrencyEventArgs", "component3")
        return jinZuanCountValue
    }

    operator fun component4(): String {
        LogInjectManager.info("Inject_ChannelGiftQueryCurrencyEventArgs", "component4")
        return jinZuanBalanceValue
    }

    operator fun component5(): String? {
        LogInjectManager.info("Inject_ChannelGiftQueryCurrencyEventArgs", "component5")
        return familyAndJinZuanValue
    }

    fun copy(
        yBCount: Long = yBCountValue,
        yBBalance: String = yBBalanceValue,
        jinZuanCount: Long = jinZuanCountValue,
        jinZuanBalance: String = jinZuanBalanceValue,
        familyAndJinZuan: String? = familyAndJinZuanValue
    ): ChannelGiftQueryCurrencyEventArgs {
        LogInjectManager.info(
            "Inject_ChannelGiftQueryCurrencyEventArgs",
            "copy", yBCount, yBBalance, jinZuanCount, jinZuanBalance, familyAndJinZuan
        )
        return ChannelGiftQueryCurrencyEventArgs(yBCount, yBBalance, jinZuanCount, jinZuanBalance, familyAndJinZuan)
    }

    fun getYBCount(): Long {
        LogInjectManager.info("Inject_ChannelGiftQueryCurrencyEventArgs", "getYBCount")
        return yBCountValue
    }

    fun getYBBalance(): String {
        LogInjectManager.info("Inject_ChannelGiftQueryCurrencyEventArgs", "getYBBalance")
        return yBBalanceValue
    }

    fun getJinZuanCount(): Long {
        LogInjectManager.info("Inject_ChannelGiftQueryCurrencyEventArgs", "getJinZuanCount")
        return jinZuanCountValue
    }

    fun getJinZuanBalance(): String {
        LogInjectManager.info("Inject_ChannelGiftQueryCurrencyEventArgs", "getJinZuanBalance")
        return jinZuanBalanceValue
    }

    fun getFamilyAndJinZuan(): String? {
        LogInjectManager.info("Inject_ChannelGiftQueryCurrencyEventArgs", "getFamilyAndJinZuan")
        return familyAndJinZuanValue
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ChannelGiftQueryCurrencyEventArgs) {
            return false
        }
        // Fields are compared in constructor order and the first mismatch returns false; Strings
        // compare by content, and the last field also matches when both sides are null.
        if (yBCountValue != other.yBCountValue) {
            return false
        }
        if (yBBalanceValue != other.yBBalanceValue) {
            return false
        }
        if (jinZuanCountValue != other.jinZuanCountValue) {
            return false
        }
        if (jinZuanBalanceValue != other.jinZuanBalanceValue) {
            return false
        }
        if (familyAndJinZuanValue != other.familyAndJinZuanValue) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Folds each field's hash as result*31 plus the next hash, with Int overflow wrapping
        // silently; a Long's hash mixes its high and low 32 bits, so a yBCount of 5 hashes to 5
        // and contributes 5*31^4 = 4617605 before the other fields are added.
        val result = (((yBCountValue.hashCode() * 31 + yBBalanceValue.hashCode()) * 31 +
                jinZuanCountValue.hashCode()) * 31 + jinZuanBalanceValue.hashCode()) * 31
        return result + (familyAndJinZuanValue?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "ChannelGiftQueryCurrencyEventArgs(yBCount=$yBCountValue, yBBalance=$yBBalanceValue, " +
                "jinZuanCount=$jinZuanCountValue, jinZuanBalance=$jinZuanBalanceValue, " +
                "familyAndJinZuan=$familyAndJinZuanValue)"
    }
}

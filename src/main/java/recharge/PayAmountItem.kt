package recharge

import com.yy.core.revenue.bean.ChargeCurrencyInfo

/**
 * One entry of the recharge amount grid: its amount and price texts, the currency product it
 * buys, and whether it is the "other amount" entry (whose price is set when the user types one).
 */
interface PayAmountItem {
    fun getAmountText(): String

    fun getPriceText(): String

    fun getCurrencyInfo(): ChargeCurrencyInfo?

    fun isOther(): Boolean

    fun setOther(other: Boolean)

    fun setPrice(price: Double)
}

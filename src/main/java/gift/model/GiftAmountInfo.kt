/*
 * Holds the chosen gift count and combo settings; by default it is one gift, one combo, with no
 * custom amount.
 */
package gift.model

data class GiftAmountInfo(
        //连击数量
        var amount: Int = 1,

        //连击次数int
        var comboCntInt: Int = 1,

        var description: String? = "",

        //是否是自定义连击数量
        var isCustom: Boolean = false,

        //自定义礼物数量
        var customAmount: Int = 0
) {
    override fun toString(): String {
        return "GiftAmountInfo(amount=$amount, comboCntInt=$comboCntInt, description='$description', isCustom=$isCustom, customAmount=$customAmount)"
    }
}

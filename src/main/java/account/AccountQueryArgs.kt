package account

/**
 * The arguments of an account query for one currency: its account type and the sub type (0: the
 * currency's main account).
 */
object AccountQueryArgs {
    @JvmStatic
    fun typesOf(currencyType: Int): Int = currencyType

    @JvmStatic
    fun optionsOf(@Suppress("UNUSED_PARAMETER") currencyType: Int): Int = 0

    @JvmStatic
    fun getAccountType(currencyType: Int): Int = typesOf(currencyType)

    @JvmStatic
    fun getAccountSubType(currencyType: Int): Int = optionsOf(currencyType)
}

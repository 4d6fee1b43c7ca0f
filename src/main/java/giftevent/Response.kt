package giftevent

import tv.athena.gift.core.giftapi.callbackresult.LoadPackageGiftResult

/**
 * The answer to a package (bag) gift query: the result and the expand data of its props.
 */
class Response @JvmOverloads constructor(
    val result: LoadPackageGiftResult?,
    val propsDataExpand: String? = null
)

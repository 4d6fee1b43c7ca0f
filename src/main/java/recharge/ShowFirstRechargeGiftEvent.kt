package recharge

/**
 * Asks the room to show the first-recharge gift page: whether it should scroll to the first
 * recharge entry, and whether the pop-up index rule is ignored.
 */
open class ShowFirstRechargeGiftEvent(
    val locateFirstRecharge: Boolean = false,
    val ignorePopIndex: Boolean = false
)

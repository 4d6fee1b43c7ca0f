package firstrecharge

/**
 * Posted when the first-recharge entry is to be shown again.
 */
class FirstRechargeShowEvent

package app.event.subchannel

/**
 * Posted when a first-recharge purchase flow ends: whether the gift was bought and sent.
 */
data class RechargeFlowEvent(val isSuccess: Boolean)

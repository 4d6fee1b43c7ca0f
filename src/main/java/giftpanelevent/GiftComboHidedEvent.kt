package giftpanelevent

/**
 * Posted when the gift combo button was hidden.
 */
class GiftComboHidedEvent

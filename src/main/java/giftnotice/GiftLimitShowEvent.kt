package giftnotice

/**
 * Posted when the gift limit notice is to be shown.
 */
class GiftLimitShowEvent

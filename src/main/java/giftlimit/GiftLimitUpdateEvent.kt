package giftlimit

/**
 * Posted when the user's gift limits were updated.
 */
class GiftLimitUpdateEvent

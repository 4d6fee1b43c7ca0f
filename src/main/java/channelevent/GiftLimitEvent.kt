package channelevent

/**
 * Posted when the gift limits of the sub channel change; listeners read them anew.
 */
class GiftLimitEvent

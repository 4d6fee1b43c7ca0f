package giftevent

/**
 * Posted when the gift panel's expire bar is to be hidden.
 */
class HideExpireBarEvent

package event

/**
 * Posted when a gift send is to be tried again.
 */
class GiftRetryArgs

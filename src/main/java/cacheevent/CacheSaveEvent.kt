package cacheevent

/**
 * Posted when the mic-reward choice was saved: whether the save succeeded.
 */
class CacheSaveEvent(val isSuccess: Boolean)

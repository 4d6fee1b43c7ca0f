package grablove

/**
 * Posted when the love room's grab-love play changes type, so that the gift lists reload.
 */
class GrabLoveTypeNotify

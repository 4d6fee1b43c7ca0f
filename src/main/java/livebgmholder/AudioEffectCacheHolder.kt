package livebgmholder

/**
 * Posted when the background-music core's cache of audio effects was filled or changed; the list
 * is read from the core.
 */
class AudioEffectCacheHolder

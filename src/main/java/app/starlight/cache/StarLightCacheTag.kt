/*
 * Holds the shared log tag for the cache package's log lines.
 */
package app.starlight.cache

const val logTag = "StarLightCacheRepo#STARLIGHT#"

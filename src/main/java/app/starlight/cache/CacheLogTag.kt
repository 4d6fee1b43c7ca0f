/*
 * Log tag shared by StarLightCacheRepo for its cache log lines.
 */
package app.starlight.cache

internal const val TAG = "StarLightCacheRepo#STARLIGHT#"

/*
 * Module-internal log tag used by EmptyLiveRoom's Logger calls.
 */
package app.live.template

internal const val TAG = "EmptyLiveRoom"

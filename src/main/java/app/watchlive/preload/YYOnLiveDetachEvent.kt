/*
 * Data class event carrying a non-null ViewGroup; equality compares that container.
 */
package app.watchlive.preload

import android.view.ViewGroup

data class YYOnLiveDetachEvent(val container: ViewGroup)

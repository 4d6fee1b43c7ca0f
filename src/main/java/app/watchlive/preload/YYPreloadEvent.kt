/*
 * Data class event with a nullable container, a required LiveModel and an isFirstAttach flag.
 */
package app.watchlive.preload

import android.view.ViewGroup
import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams as LiveModel

data class YYPreloadEvent(val container: ViewGroup?, val model: LiveModel, val isFirstAttach:Boolean)

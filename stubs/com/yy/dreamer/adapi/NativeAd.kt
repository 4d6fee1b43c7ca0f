// Stand-in for the host app's native ad (com.yy.dreamer.adapi.NativeAd), handed in by the host's ad service: its
// material, and binding it into a view.
package com.yy.dreamer.adapi

import android.view.View
import android.view.ViewGroup

interface NativeAd : NativeAdData {
    val imgUrl: String?

    /** Shows the ad view in the container; the ad service reports exposure and clicks to the listener. */
    fun bindToView(container: ViewGroup, adView: View, params: ViewGroup.LayoutParams, clickViews: List<View>, listener: Any?)

    companion object {
        /** Binds the ad, keeping an error in the ad service from reaching the room. */
        fun NativeAd.bindToViewSafly(container: ViewGroup, adView: View, params: ViewGroup.LayoutParams, clickViews: List<View>, listener: Any?) {
            try {
                bindToView(container, adView, params, clickViews, listener)
            } catch (e: RuntimeException) {
                container.removeAllViews()
            }
        }
    }
}

// Stand-in for the host app's ad material (com.yy.dreamer.adapi.NativeAdData), handed in by the host's ad service.
package com.yy.dreamer.adapi

import com.yy.dreamer.adapi.model.NativePattern

interface NativeAdData {
    val pattern: NativePattern

    fun destroy()

    fun close()
}

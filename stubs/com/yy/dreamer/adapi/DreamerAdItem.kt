// Stand-in for the host app's ad entry (com.yy.dreamer.adapi.DreamerAdItem): an ad kept for a pendant.
package com.yy.dreamer.adapi

class DreamerAdItem(val ad: NativeAd? = null)

/*
 * Holds a mutable float rectangle, offset plus size, on BaseLayoutParams, all starting at zero.
 */
package com.duowan.mobile.basemedia.watchlive.template.watch.daltezo

import layoutparams.BaseLayoutParams

class DalteZoBounds : BaseLayoutParams() {
    var offsetX: Float = 0.0f
    var offsetY: Float = 0.0f
    var width: Float = 0.0f
    var height: Float = 0.0f

}

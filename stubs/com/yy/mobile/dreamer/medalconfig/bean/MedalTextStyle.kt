// Stand-in for the host app's medal nickname style (com.yy.mobile.dreamer.medalconfig.bean.MedalTextStyle): the
// nickname shown with medals, and how it is drawn.
package com.yy.mobile.dreamer.medalconfig.bean

import android.graphics.Typeface

class MedalTextStyle(
    val text: CharSequence?,
    val textSize: Float,
    val textColor: Int,
    val typeface: Typeface?,
    val colorNick: Any? = null
)

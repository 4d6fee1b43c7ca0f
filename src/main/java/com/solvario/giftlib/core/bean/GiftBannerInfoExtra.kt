/*
 * Serializable holder of three doubles, winRadio, w and h, all zero by default, used as the extra
 * of GiftBannerInfo.
 */
package com.solvario.giftlib.core.bean

import com.yy.mobile.util.DontProguardClass
import java.io.Serializable

@DontProguardClass
class GiftBannerInfoExtra : Serializable {
    var winRadio: Double = 0.0
    var w: Double = 0.0
    var h: Double = 0.0

    override fun toString(): String {
        return "GiftBannerInfoExtra{" +
                "winRadio=" + winRadio +
                ", w=" + w +
                ", h=" + h +
                '}'
    }
}

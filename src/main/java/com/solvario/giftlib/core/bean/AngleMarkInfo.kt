/*
 * Holds display data for a gift's corner mark: an icon as a URL or drawable resource, a position
 * from 1 to 4, start and end colors and text.
 */
package com.solvario.giftlib.core.bean

import androidx.annotation.DrawableRes
import androidx.annotation.IntRange
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
class AngleMarkInfo(
    val icon: String? = null, // tag icon
    @IntRange(from = 1, to = 4)
    val pos: Int = 1, // 位置
    val colorStart: String? = null, // 颜色开始
    val colorEnd: String? = null, // 颜色结尾
    val desc: String? = null,  // 描述
    @DrawableRes
    val iconRes: Int? = null,
    val type: AngleMarkType = AngleMarkType.Url
)

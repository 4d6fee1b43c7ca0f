package com.solvario.giftlib.core.bean

/** What a gift's corner mark shows: an image url, a text, or a local resource. */
enum class AngleMarkType {
    Url,
    Text,
    Res
}

package com.duowan.mobile.basemedia.watchlive;

/** The aspect of a live video layout: 4:3, 9:16 (vertical full), 16:9 (horizontal), or unknown. */
public enum VideoLayoutMode {
    FOUR_THREE,
    NINE_SIXTEEN,
    SIXTEEN_NINE,
    UNKNOWN
}

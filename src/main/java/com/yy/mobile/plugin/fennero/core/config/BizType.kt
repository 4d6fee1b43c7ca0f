package com.yy.mobile.plugin.fennero.core.config

/**
 * The business a room request belongs to, sent as the business-type header (HTTP
 * "x-fts-business-type", protocol tag 1003, PB request header) beside the room's game type.
 */
enum class BizType(val value: String) {
    NONE(""),
    LOVE("love"),
    DREAMERSELF("dreamerself"),
    DREAMERPC("dreamerpc"),
    YAYA("yaya")
}

/*
 * Holds one replay record as Gson reads it, mapping JSON keys such as preview and roomBg onto
 * differently named properties; isMobile defaults to true and query to an empty map.
 */
package com.yy.dreamer.starlight.step

import com.google.gson.annotations.SerializedName

data class ReplayData(
        /**
         * 是否是手机直播
         * 是 true
         * 否 false
         */
        @SerializedName("isMobile")
        val isMobile: Boolean = true,

        /**
         * 截图封面
         */
        @SerializedName("preview")
        val coverUrl: String,

        /**
         * 截图封面大图
         */
        @SerializedName("roomBg")
        val screenshotUrl: String,

        /**
         * 直播间扩展字段
         */
        @SerializedName("extend")
        val extend: String,

        /**
         * 回放的查询条件
         */
        @SerializedName("query")
        val query: Map<String, String> = emptyMap(),
)

/*
 * Every field is a nullable string read from the config payload. @Keep stops code shrinking from
 * removing or renaming these classes, so their field names stay as declared.
 */
package com.yy.mobile.plugin.fennero.ui.components.pk.resourceconfig

import androidx.annotation.Keep

/**
 * 团战 PK 的动效资源配置（配置中心下发）：各 PK 状态的 SVGA 地址。
 * 只由配置中心给出，没有默认值：没下发时 [UnionResourceDownloader] 拿不到配置。
 */
@Keep
class UnionResourceConfig(val data: Data) {

    /**
     * Every field starts null, so a state the config leaves out has no address.
     */
    @Keep
    class Data {
        /** 平局 */
        var pkStateDraw: String? = null

        /** 胜利 */
        var pkStateVictory: String? = null

        /** 开始倒计时 */
        var pktStartCountdown: String? = null

        /** 失败 */
        var pkStateDefeated: String? = null

        /** 闪电 */
        var pkLightning: String? = null

        /**
         * Prints all five fields, for logging the received config.
         */
        override fun toString(): String {
            return "Data(pkStateDraw=$pkStateDraw, pkStateVictory=$pkStateVictory, " +
                "pktStartCountdown=$pktStartCountdown, pkStateDefeated=$pkStateDefeated, pkLightning=$pkLightning)"
        }
    }

    override fun toString(): String = "UnionResourceConfig(data=$data)"
}

/*
 * Scene name strings used as DreamerTemplate sceneName values and matched by exact, case-sensitive
 * comparison. SOCIAL is the only lowercase value.
 */
package com.duowan.mobile.basemedia.api.template

object TemplateNames {
    const val GENERAL = "GENERAL"
    const val PREPARE = "PREPARE"
    const val PC = "PC"
    const val DREAMER = "DREAMER"
    const val LOVE = "LOVE"
    const val SOCIAL = "social"
    const val PK = "PK"

    const val BABY = "BABY"
    const val BABY_ALT = "BABY"

    const val LIVECHAT = "LIVECHAT"
    const val ZENSATRA = "ZENSATRA"
}

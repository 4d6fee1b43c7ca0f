/*
 * Module ids sent in the switch query and used to read statuses back.
 */
package com.yy.mobile.plugin.fennero.config.impl

internal object ModuleIds {
    const val PK_PUNISH_MODULE = 157
    const val RANK_NUMBER_MODULE = 167
    const val GIFT_BANNER_MODULE = 178
    const val SAME_SCREEN_AUDIO_MODULE = 266
}

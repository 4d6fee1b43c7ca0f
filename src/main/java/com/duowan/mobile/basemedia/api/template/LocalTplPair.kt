/*
 * Builds the default local table from template ID to plugin config, which
 * LocalTemplateStore.initialTemplateMap copies as its starting content. It collects the linkPair
 * of 26 of the 28 DreamerTemplate entries. TEMPLATE_YAYA and TEMPLATE_LIVE_CHAT are not listed, so
 * their IDs have no local default.
 */
package com.duowan.mobile.basemedia.api.template

import com.duowan.mobile.basemedia.watchlive.template.PluginConfigInfo

object LocalTplPair {

    /**
     * Built once, on first read, under Kotlin's default synchronized lazy, and then shared. All 26
     * IDs are distinct, so the map keeps 26 entries in the listed order.
     */
    val tplTable : Map<String, PluginConfigInfo.BasePluginConfigInfo> by lazy {
        mapOf(
                DreamerTemplate.TEMPLATE_BASIC.linkPair,
                DreamerTemplate.TEMPLATE_MOBILE_LIVE.linkPair,
                DreamerTemplate.TEMPLATE_GAME_VOICE.linkPair,
                DreamerTemplate.TEMPLATE_MOBILE_LIVE_HOST.linkPair,
                DreamerTemplate.TEMPLATE_ENTERTAINMENT.linkPair,
                DreamerTemplate.TEMPLATE_GAME_LIVE.linkPair,
                DreamerTemplate.TEMPLATE_FRIEND.linkPair,
                DreamerTemplate.TEMPLATE_EDUCATION.linkPair,
                DreamerTemplate.TEMPLATE_RUI_XUE.linkPair,
                DreamerTemplate.TEMPLATE_FINANCE.linkPair,
                DreamerTemplate.TEMPLATE_WO_DI.linkPair,
                DreamerTemplate.TEMPLATE_CONCERT.linkPair,
                DreamerTemplate.TEMPLATE_ENT_1931.linkPair,
                DreamerTemplate.TEMPLATE_NEW_1931.linkPair,
                DreamerTemplate.TEMPLATE_JU_BA.linkPair,
                DreamerTemplate.TEMPLATE_ONE_PIECE.linkPair,
                DreamerTemplate.TEMPLATE_VOICE_ROOM.linkPair,
                DreamerTemplate.TEMPLATE_VOICE_HOME.linkPair,
                DreamerTemplate.TEMPLATE_PK_AS3.linkPair,
                DreamerTemplate.TEMPLATE_PK_H5.linkPair,
                DreamerTemplate.TEMPLATE_GAME.linkPair,
                DreamerTemplate.TEMPLATE_MULTIPLE.linkPair,
                DreamerTemplate.TEMPLATE_FRIEND2.linkPair,
                DreamerTemplate.TEMPLATE_ZHUIWAN.linkPair,
                DreamerTemplate.TEMPLATE_EXPRESS.linkPair,
                DreamerTemplate.TEMPLATE_SKILL_ROOM.linkPair
        )
    }
}
